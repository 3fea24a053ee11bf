/*
 * Stand-in for the room's KTV box, the device that plays the songs and serves the song
 * database; the real box can't be had here. It speaks the pad protocol that PrinevikNet and its
 * callers use, over TCP: 16-byte command frames [cmd, 0, 0, 0, arg1 LE, arg2 LE, 0, 0, 0, 0],
 * pen frames (0xAA 0x55, length LE at bytes 2-3) and pick frames (0xAA 0x56, 6 bytes).
 * It serves the database files it is given, keeps the room's play queue, relays each pad's
 * commands to the other pads and answers handwriting with the candidates it was started with.
 *
 * Run by hand: java stubs/ktvbox/KtvBox.java CANDIDATES song.db singer.db
 * then type frames to send to every pad, one a line: cmd [arg1 [arg2]], e.g. 0x30 or 0x44 20.
 */
package ktvbox;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KtvBox {
    public static final int PORT = 20234;
    /** What the pads sent, in order: {cmd, arg1, arg2}; a pen frame is {0xAA55, length, 0}. */
    public final List<int[]> received = new ArrayList<>();

    private static final List<Integer> RELAYED = Arrays.asList(0x30, 0x31, 0x32, 0x33, 0x40, 0x41,
            0x42, 0x43, 0x44, 0x46, 0x60, 0x61, 0x62, 0x63, 0x90, 0x91);
    private final ServerSocket server;
    private final String candidates;
    private final File[] files;
    private final List<OutputStream> pads = new CopyOnWriteArrayList<>();
    private final LinkedList<Integer> queue = new LinkedList<>();
    private int playing = -1;

    /** candidates: the eight characters that answer every pen frame. */
    public KtvBox(int port, String candidates, File... files) throws IOException {
        this.server = new ServerSocket(port);
        this.candidates = candidates;
        this.files = files;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket pad = server.accept();
                    new Thread(() -> serve(pad)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws IOException {
        File[] files = new File[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            files[i - 1] = new File(args[i]);
        }
        KtvBox box = new KtvBox(PORT, args[0], files);
        System.out.println("KTV box on port " + PORT);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            int[] v = new int[3];
            for (int i = 0; i < w.length && i < 3 && !w[i].isEmpty(); i++) {
                v[i] = Integer.decode(w[i]);
            }
            box.sendAll(v[0], v[1], v[2]);
        }
        box.close();
    }

    public void close() throws IOException {
        server.close();
        for (OutputStream pad : pads) {
            pad.close();
        }
    }

    public synchronized int playing() {
        return playing;
    }

    public synchronized List<Integer> queue() {
        return new ArrayList<>(queue);
    }

    public int padCount() {
        return pads.size();
    }

    /** Sends a frame to every pad, as the box does when a song ends (0x30) and so on. */
    public void sendAll(int cmd, int arg1, int arg2) {
        for (OutputStream pad : pads) {
            send(pad, frame(cmd, 0, arg1, arg2));
        }
    }

    private void serve(Socket socket) {
        OutputStream pad = null;
        try {
            pad = socket.getOutputStream();
            pads.add(pad);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            for (int n = 0; n < files.length; n++) {
                send(pad, frame(0xd0 + n, 0, (int) files[n].length(), 0));
            }
            byte[] f = new byte[16];
            while (true) {
                in.readFully(f, 0, 2);
                if ((f[0] & 0xff) == 0xAA && f[1] == 0x55) {
                    in.readFully(f, 2, 2);
                    int length = le(f, 2) & 0xffff;
                    in.readFully(new byte[length - 4]);
                    record(0xAA55, length, 0);
                    send(pad, frame(0xe0, 0, code(0), code(2)));
                    send(pad, frame(0xe1, 0, code(4), code(6)));
                } else if ((f[0] & 0xff) == 0xAA && f[1] == 0x56) {
                    in.readFully(f, 2, 4);
                } else {
                    in.readFully(f, 2, 14);
                    int cmd = f[0] & 0xff;
                    record(cmd, le(f, 4), le(f, 8));
                    answer(pad, cmd, le(f, 4), le(f, 8));
                }
            }
        } catch (IOException e) {
            // the pad went away
        } finally {
            pads.remove(pad);
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private synchronized void record(int cmd, int arg1, int arg2) {
        received.add(new int[] {cmd, arg1, arg2});
    }

    private synchronized void answer(OutputStream pad, int cmd, int arg1, int arg2) throws IOException {
        if (cmd >= 0xd0 && cmd < 0xd0 + files.length) {
            try (RandomAccessFile file = new RandomAccessFile(files[cmd - 0xd0], "r")) {
                byte[] data = new byte[(int) Math.max(0, Math.min(arg2, file.length() - arg1))];
                file.seek(arg1);
                file.readFully(data);
                send(pad, frame(cmd, 1, arg1, data.length), data);
            }
            return;
        }
        switch (cmd) {
            case 0xf0:
                send(pad, frame(0xf0, 0, 0, 0));
                break;
            case 0x80:
                if (playing >= 0) {
                    send(pad, frame(0x60, 0, playing, 0));
                }
                for (int idx : queue) {
                    send(pad, frame(0x60, 0, idx, 0));
                }
                break;
            case 0x60:
                if (playing < 0 && queue.isEmpty()) {
                    playing = arg1;
                } else {
                    queue.add(arg1);
                }
                break;
            case 0x61:
                if (arg1 >= 0 && arg1 < queue.size()) {
                    queue.remove(arg1);
                }
                break;
            case 0x62:
                if (arg1 >= 0 && arg1 < queue.size()) {
                    queue.addFirst(queue.remove(arg1));
                }
                break;
            case 0x63:
                if (arg1 >= 0 && arg1 < queue.size() && arg2 >= 0 && arg2 < queue.size()) {
                    queue.add(arg2, queue.remove(arg1));
                }
                break;
            case 0x30:
                playing = queue.isEmpty() ? -1 : queue.removeFirst();
                break;
            default:
                break;
        }
        if (RELAYED.contains(cmd)) {
            for (OutputStream other : pads) {
                if (other != pad) {
                    send(other, frame(cmd, 0, arg1, arg2));
                }
            }
        }
    }

    /** Two UTF-16LE code units of the candidates, from index i, in one int. */
    private int code(int i) {
        return candidates.charAt(i) | candidates.charAt(i + 1) << 16;
    }

    private static int le(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static byte[] frame(int cmd, int flag, int arg1, int arg2) {
        byte[] f = new byte[16];
        f[0] = (byte) cmd;
        f[1] = (byte) flag;
        for (int i = 0; i < 4; i++) {
            f[4 + i] = (byte) (arg1 >> (8 * i));
            f[8 + i] = (byte) (arg2 >> (8 * i));
        }
        return f;
    }

    private static void send(OutputStream pad, byte[]... parts) {
        synchronized (pad) {
            try {
                for (byte[] part : parts) {
                    pad.write(part);
                }
                pad.flush();
            } catch (IOException e) {
                // the pad went away; its reader drops it
            }
        }
    }
}
