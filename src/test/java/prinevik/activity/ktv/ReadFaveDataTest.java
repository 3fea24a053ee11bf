package prinevik.activity.ktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Reading the favourites file: 2416-byte user records, a record starting with 0 ends them. */
public class ReadFaveDataTest {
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
        file.delete();
    }
}
