/*
 * Writes a small favourites file by hand and checks ReadFaveData against it: the logins, the id
 * bytes, lookup by login, each user's song numbers, and that no descriptor stays open on the file
 * afterwards.
 */
package prinevik.activity.ktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Reading the favourites file: 2416-byte user records, a record starting with 0 ends them. */
public class ReadFaveDataTest {
    /**
     * Writes one user record at record × 2416: the login as ASCII from its start, the id byte at
     * 12, and each song as a little-endian int at 16 + 8·i. Songs therefore sit 8 bytes apart with
     * their upper four bytes left zero, and for record 1 the first song lands at 2432.
     */
    static void user(ByteBuffer file, int record, String login, int id, int... songs) {
        file.position(record * 2416);
        file.put(login.getBytes(StandardCharsets.US_ASCII));
        file.put(record * 2416 + 12, (byte) id);
        for (int i = 0; i < songs.length; i++) {
            file.putInt(record * 2416 + 16 + 8 * i, songs[i]);
        }
    }

    @Test
    public void readsUsersAndTheirSongs() throws Exception {
        // Three records hold only two users: the third stays zero, and its leading 0 byte ends the
        // list.
        ByteBuffer bytes = ByteBuffer.allocate(3 * 2416).order(ByteOrder.LITTLE_ENDIAN);
        user(bytes, 0, "13800000001", 5, 12345, 7);
        user(bytes, 1, "13900000002", 9, 123);
        File file = File.createTempFile("fave", ".dat");
        Files.write(file.toPath(), bytes.array());

        String[] logins = ReadFaveData.getUserLoginIdSet(file);
        assertArrayEquals(new String[] {"13800000001", "13900000002"}, logins);
        byte[] ids = ReadFaveData.getUserId(file);
        assertEquals(5, ids[0]);
        assertEquals(9, ids[1]);
        assertEquals(1, ReadFaveData.getIsUserAndOffset("13900000002", logins));
        assertEquals(-1, ReadFaveData.getIsUserAndOffset("13700000000", logins));
        assertEquals(Arrays.asList("12345", "7"), ReadFaveData.subUserFaveArrary(ReadFaveData.getUserFaveArrary(file, 0)));
        assertEquals(Arrays.asList("123"), ReadFaveData.subUserFaveArrary(ReadFaveData.getUserFaveArrary(file, 1)));
        // No entry under /proc/self/fd still points at the file, so each read closed what it
        // opened.
        assertEquals(Arrays.asList(), openedAs(file));

        // A file of one user, with no empty record after it
        Files.write(file.toPath(), Arrays.copyOf(bytes.array(), 2416));
        // With a single record, the reader stops at the end of the file without needing a 0
        // record.
        assertArrayEquals(new String[] {"13800000001"}, ReadFaveData.getUserLoginIdSet(file));
        file.delete();
    }

    /** This process's open file descriptors on the file. */
    static List<Path> openedAs(File file) throws Exception {
        List<Path> open = new ArrayList<>();
        // Each entry here is a link to what that descriptor has open, so this check works only on
        // Linux.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    if (Files.readSymbolicLink(fd).equals(file.toPath().toAbsolutePath())) {
                        open.add(fd);
                    }
                } catch (IOException e) {
                    // closed while listed
                }
            }
        }
        return open;
    }
}
