/*
 * Plain stand-in for the door-access controller device, which is not available here. It exists
 * only to run and test the net.pritedor app against something that speaks the controller's TCP
 * protocol. It is not the device and does not model its timing, error codes or hardware.
 *
 * Run with the JDK alone:
 *   java stubs/controller/doorstub/DoorController.java [port] [SN] [password]
 * Defaults: port 8000, SN ABCDE40000000001, password 12345678. Listens on 127.0.0.1 only.
 * Starting state is read from stubs/controller/doorstub/state.properties (relative to the
 * working directory).
 *
 * In tests:
 *   DoorController c = new DoorController(0, sn, pw, "stubs/controller/doorstub/state.properties");
 *   c.start(); int port = c.getPort(); ... c.stop();
 */
package doorstub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DoorController implements AutoCloseable {

    /** Largest request frame (unescaped) accepted; longer input is dropped until the next 7E. */
    static final int MAX_FRAME = 64 * 1024;
    /**
     * Event code used for the record written by a remote open (030300). The app's table of 45
     * events (CardRecordsHandler / DatamonitoringActivity) has no "remote open" entry; code 1
     * (tips_door_allows, "passage allowed") is the closest neutral fit.
     */
    static final int REMOTE_OPEN_EVENT = 1;

    private final int requestedPort;
    private final byte[] sn;        // 16 ASCII bytes
    private final byte[] password;  // 4 bytes, F-padded as SocketClient.buildCommand does
    private final String stateFile;
    private final boolean log;
    private final int doors;        // 1, 2 or 4, from SN character 5

    // ---- controller state (guarded by "this") ----
    private final boolean[] doorOpen = new boolean[4];
    private final boolean[] locked = new boolean[4];
    private final int[] doorAlarm = new int[4];  // bit0 unauthorized card .. bit4 blacklist
    private int deviceAlarm;                     // bit0 police, bit1 theft, bit2 fire, bit3 smoke
    private String firmware = "V123";
    private int days = 100, temperature = 25;    // temperature in whole degrees, may be negative
    private int voltInt = 12, voltTenth = 5;
    private int security = 1;                    // 010A8E data[0]
    private int arming = 4, alarmState = 0;      // 010E01
    private long clockOffsetMs = 0;              // controller clock = machine clock + offset
    private final Map<String, Integer> doorCodes = new LinkedHashMap<>();   // pw hex -> mask
    private final Map<String, byte[]> cards = new LinkedHashMap<>();        // card hex -> 33 bytes
    private final List<byte[]> cardRecords = new ArrayList<>();             // 13 bytes each
    private final List<byte[]> alarmRecords = new ArrayList<>();            // 8 bytes each

    private ServerSocket server;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile boolean running;

    public DoorController(int port, String sn, String password, String stateFile) throws IOException {
        this(port, sn, password, stateFile, true);
    }

    public DoorController(int port, String sn, String password, String stateFile, boolean log)
            throws IOException {
        if (sn == null || sn.length() != 16)
            throw new IllegalArgumentException("SN must be 16 characters: " + sn);
        this.requestedPort = port;
        this.sn = sn.getBytes(StandardCharsets.US_ASCII);
        this.password = passwordBytes(password);
        this.stateFile = stateFile;
        this.log = log;
        char d = sn.charAt(5);
        this.doors = d == '1' ? 1 : d == '2' ? 2 : d == '4' ? 4 : 0;
        if (doors == 0)
            throw new IllegalArgumentException("SN character 5 must be 1, 2 or 4: " + sn);
        if (stateFile != null)
            loadState(stateFile);
    }

    /** Password text as buildCommand sends it: F-padded to 8 hex digits, then 4 bytes. */
    static byte[] passwordBytes(String pw) {
        if (pw == null || pw.isEmpty())
            pw = "FFFFFFFF";
        if (pw.length() > 8 || !pw.matches("[0-9A-Fa-f]+"))
            throw new IllegalArgumentException("password must be 0-8 hex digits: " + pw);
        return hex((pw + "FFFFFFFF").substring(0, 8));
    }

    // ------------------------------------------------------------------ lifecycle

    /** Binds 127.0.0.1 and serves on background (daemon) threads. */
    public synchronized DoorController start() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        running = true;
        Thread t = new Thread(this::acceptLoop, "doorstub-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int getPort() {
        return server == null ? requestedPort : server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            if (server != null)
                server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients)
            try {
                s.close();
            } catch (IOException ignored) {
            }
        clients.clear();
    }

    @Override
    public void close() {
        stop();
    }

    /** A card read at a reader, as the device records it: same fields as card.N in the state file. */
    public synchronized void addCardRecord(long card, String yyMMddHHmmss, int reader, int event) {
        cardRecords.add(cardRecord(card, yyMMddHHmmss, reader, event));
    }

    /** An alarm, as the device records it: same fields as alarm.N in the state file. */
    public synchronized void addAlarmRecord(int reader, String yyMMddHHmmss, int code) {
        byte[] r = new byte[8];
        r[0] = (byte) reader;
        System.arraycopy(hex(yyMMddHHmmss), 0, r, 1, 6);
        r[7] = (byte) code;
        alarmRecords.add(r);
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "doorstub-conn-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running)
                    log("accept failed: " + e.getMessage());
            }
        }
    }

    /** Reads 7E-delimited frames in order and answers each one with one write(). */
    private void serve(Socket s) {
        byte[] buf = new byte[MAX_FRAME];
        int len = 0;
        boolean inFrame = false;
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                for (int i = 0; i < n; i++) {
                    int b = chunk[i] & 0xFF;
                    if (b == 0x7E) {
                        if (inFrame && len > 0) {
                            byte[] reply = handleFrame(Arrays.copyOf(buf, len));
                            if (reply != null) {
                                out.write(reply);
                                out.flush();
                            }
                        }
                        inFrame = true; // a 7E both closes a frame and may open the next one
                        len = 0;
                    } else if (inFrame) {
                        if (len == MAX_FRAME) {
                            log("frame too long, dropped");
                            inFrame = false;
                            len = 0;
                        } else {
                            buf[len++] = (byte) b;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // peer closed or stop() was called
        } finally {
            clients.remove(s);
        }
    }

    // ------------------------------------------------------------------ request handling

    /** body = bytes between the two 7E, still escaped. Returns the reply frame or null. */
    byte[] handleFrame(byte[] body) {
        byte[] f = unescape(body);
        if (f == null || f.length < 32) {
            log("bad frame ignored (escape/length)");
            return null;
        }
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++)
            sum += f[i] & 0xFF;
        if ((sum & 0xFF) != (f[f.length - 1] & 0xFF)) {
            log("bad checksum, ignored");
            return null;
        }
        // f: sn(16) pw(4) mark(4) field(3) len(4) data(N) cs(1)
        byte[] reqSn = Arrays.copyOfRange(f, 0, 16);
        byte[] reqPw = Arrays.copyOfRange(f, 16, 20);
        byte[] field = Arrays.copyOfRange(f, 24, 27);
        int declared = (int) u32(f, 27);
        byte[] data = Arrays.copyOfRange(f, 31, f.length - 1);
        String fieldHex = hex(field);
        if (!Arrays.equals(reqSn, sn) || !Arrays.equals(reqPw, password)) {
            log(fieldHex + " len " + declared + " ignored: wrong SN or password");
            return null;
        }
        log(fieldHex + " len " + declared + (declared != data.length ? " (actual " + data.length + ")" : ""));
        byte[] replyData;
        synchronized (this) {
            replyData = answer(fieldHex, data);
        }
        if (replyData == null) // ACK
            return frame(hex("210100"), reqPw, new byte[0]);
        byte[] replyField = field.clone();
        replyField[0] += 0x30;
        return frame(replyField, reqPw, replyData);
    }

    /** Applies the command to the state; returns reply data, or null for the generic ACK. */
    private byte[] answer(String field, byte[] d) {
        switch (field) {
        case "010800": // firmware: 4 ASCII characters
            return Arrays.copyOf((firmware + "    ").getBytes(StandardCharsets.US_ASCII), 4);
        case "010900": { // device status, 18 bytes
            byte[] r = new byte[18];
            put(r, 0, days, 2);
            r[7] = (byte) (temperature < 0 ? 0 : 1);
            r[8] = (byte) Math.abs(temperature);
            r[16] = (byte) voltInt;
            r[17] = (byte) voltTenth;
            return r;
        }
        case "010A8E": { // security function status, 13 bytes
            byte[] r = new byte[13];
            r[0] = (byte) security;
            return r;
        }
        case "010D00": { // relieve alarm: door(1) + alarm code(2)
            if (d.length >= 3) {
                int door = d[0] & 0xFF, code = (int) u(d, 1, 2);
                if (door == 0xFF) {
                    deviceAlarm &= ~(code >> 5);
                    if (code == 0x0040) // "close alarm" (SecurityCloseAlarmThread) also ends it
                        alarmState = 0;
                } else if (door >= 1 && door <= 4) {
                    doorAlarm[door - 1] &= ~code;
                }
            }
            return null;
        }
        case "010E00": { // door state, 52 bytes
            byte[] r = new byte[52];
            for (int i = 0; i < doors; i++) {
                r[8 + i] = (byte) (doorOpen[i] ? 1 : 0);
                r[12 + i] = (byte) doorAlarm[i];
                r[25 + i] = (byte) (locked[i] ? 1 : 0);
            }
            r[16] = (byte) deviceAlarm;
            return r;
        }
        case "010E01": // arming state + alarm state
            return new byte[] { (byte) arming, (byte) alarmState };
        case "011101": // arm
            arming = 2;
            return null;
        case "011102": // disarm
            arming = 4;
            return null;
        case "020100": // clock: ss mm HH dd MM uu yy, BCD, uu = day of the week
            return hex(new SimpleDateFormat("ssmmHHddMMuuyy").format(now()));
        case "020200": { // set clock: same layout
            if (d.length >= 7) {
                String t = hex(Arrays.copyOf(d, 7)); // ssmmHHddMMuuyy
                try {
                    SimpleDateFormat p = new SimpleDateFormat("yyMMddHHmmss");
                    p.setLenient(false);
                    Date set = p.parse(t.substring(12, 14) + t.substring(8, 10) + t.substring(6, 8)
                            + t.substring(4, 6) + t.substring(2, 4) + t.substring(0, 2));
                    clockOffsetMs = set.getTime() - System.currentTimeMillis();
                } catch (Exception e) {
                    log("020200: bad time " + t + ", clock unchanged");
                }
            }
            return null;
        }
        case "030300": { // remote open: one byte per door, 01 = open
            for (int i = 0; i < 4 && i < d.length; i++)
                if (d[i] == 1 && i < doors) {
                    doorOpen[i] = true;
                    cardRecords.add(cardRecord(0, stamp(now()), 2 * (i + 1) - 1, REMOTE_OPEN_EVENT));
                }
            return null;
        }
        case "050200": // clear all door codes
            doorCodes.clear();
            return null;
        case "050300": { // list door codes: count(4) + count x (mask, pw4)
            byte[] r = new byte[4 + 5 * doorCodes.size()];
            put(r, 0, doorCodes.size(), 4);
            int o = 4;
            for (Map.Entry<String, Integer> e : doorCodes.entrySet()) {
                r[o] = (byte) (int) e.getValue();
                System.arraycopy(hex(e.getKey()), 0, r, o + 1, 4);
                o += 5;
            }
            return r;
        }
        case "050400": // add / replace door codes: count(4) + n x (mask, pw4)
        case "050500": // delete door codes:        count(4) + n x (mask, pw4)
            for (int o = 4; o + 5 <= d.length; o += 5) {
                String pw = hex(Arrays.copyOfRange(d, o + 1, o + 5));
                if (field.equals("050400"))
                    doorCodes.put(pw, d[o] & 0xFF);
                else
                    doorCodes.remove(pw);
            }
            return null;
        case "070301": { // query card: card(5) -> 33-byte record or 33 x FF
            byte[] rec = d.length >= 5 ? cards.get(hex(Arrays.copyOf(d, 5))) : null;
            if (rec != null)
                return rec.clone();
            byte[] none = new byte[33];
            Arrays.fill(none, (byte) 0xFF);
            return none;
        }
        case "070400": // add / modify cards: count(4) + n x 33-byte record
            for (int o = 4; o + 33 <= d.length; o += 33)
                cards.put(hex(Arrays.copyOfRange(d, o, o + 5)), Arrays.copyOfRange(d, o, o + 33));
            return null;
        case "070500": // delete cards: count(4) + n x card(5)
            for (int o = 4; o + 5 <= d.length; o += 5)
                cards.remove(hex(Arrays.copyOfRange(d, o, o + 5)));
            return null;
        case "080100": { // record pointers, 78 bytes
            byte[] r = new byte[78];
            put(r, 4, cardRecords.size(), 4);   // card-record tail
            put(r, 8, cardRecords.size(), 4);   // card-record breakpoint
            put(r, 56, alarmRecords.size(), 4); // alarm-record tail
            put(r, 60, alarmRecords.size(), 4); // alarm-record breakpoint
            return r;
        }
        case "080400": { // read records: type(1) + start(4) + count(4)
            if (d.length < 9)
                return new byte[4];
            int type = d[0] & 0xFF;
            long start = u32(d, 1), count = u32(d, 5);
            List<byte[]> src = type == 1 ? cardRecords : type == 5 ? alarmRecords : List.of();
            long first = Math.max(1, start), last = Math.min(src.size(), start + count - 1);
            int n = (int) Math.max(0, last - first + 1);
            int size = type == 1 ? 13 : 8;
            byte[] r = new byte[4 + n * (4 + size)];
            put(r, 0, n, 4);
            for (int k = 0; k < n; k++) {
                int o = 4 + k * (4 + size);
                put(r, o, first + k, 4); // gap = record number
                System.arraycopy(src.get((int) (first + k - 1)), 0, r, o + 4, size);
            }
            return r;
        }
        default:
            return null;
        }
    }

    // ------------------------------------------------------------------ reply framing

    /** Reply frame, escaped, ready for a single write(). */
    byte[] frame(byte[] field, byte[] pw, byte[] data) {
        byte[] f = new byte[34 + data.length];
        f[0] = 0x7E;
        f[1] = 0x1E; f[2] = 0x35; f[3] = (byte) 0x88; f[4] = 0x66;
        System.arraycopy(sn, 0, f, 5, 16);
        System.arraycopy(pw, 0, f, 21, 4);
        System.arraycopy(field, 0, f, 25, 3);
        put(f, 28, data.length, 4);
        System.arraycopy(data, 0, f, 32, data.length);
        int sum = 0;
        for (int i = 1; i < 32 + data.length; i++)
            sum += f[i] & 0xFF;
        int cs = sum & 0xFF;
        if (cs == 0x7E || cs == 0x7F) {
            f[4] -= 2;
            cs -= 2;
        }
        f[32 + data.length] = (byte) cs;
        f[33 + data.length] = 0x7E;
        return escape(f);
    }

    static byte[] escape(byte[] f) {
        byte[] out = new byte[f.length * 2];
        int j = 0;
        out[j++] = f[0];
        for (int i = 1; i < f.length - 1; i++) {
            int b = f[i] & 0xFF;
            if (b == 0x7E || b == 0x7F) {
                out[j++] = 0x7F;
                out[j++] = (byte) (b == 0x7E ? 1 : 2);
            } else {
                out[j++] = f[i];
            }
        }
        out[j++] = f[f.length - 1];
        return Arrays.copyOf(out, j);
    }

    static byte[] unescape(byte[] b) {
        byte[] out = new byte[b.length];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            if ((b[i] & 0xFF) != 0x7F) {
                out[j++] = b[i];
            } else if (i + 1 < b.length && (b[i + 1] == 1 || b[i + 1] == 2)) {
                out[j++] = (byte) (b[++i] == 1 ? 0x7E : 0x7F);
            } else {
                return null;
            }
        }
        return Arrays.copyOf(out, j);
    }

    // ------------------------------------------------------------------ state file

    /**
     * Reads key=value lines (java.util.Properties syntax, # comments). See state.properties for
     * the keys. Missing keys keep the built-in defaults.
     */
    private void loadState(String path) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (int i = 0; i < 4; i++) {
            doorOpen[i] = "open".equalsIgnoreCase(p.getProperty("door" + (i + 1), "closed").trim());
            locked[i] = "locked".equalsIgnoreCase(p.getProperty("lock" + (i + 1), "unlocked").trim());
            doorAlarm[i] = Integer.parseInt(p.getProperty("doorAlarm" + (i + 1), "00").trim(), 16);
        }
        deviceAlarm = Integer.parseInt(p.getProperty("deviceAlarm", "00").trim(), 16);
        firmware = p.getProperty("firmware", firmware).trim();
        days = Integer.parseInt(p.getProperty("days", "" + days).trim());
        temperature = Integer.parseInt(p.getProperty("temperature", "" + temperature).trim());
        String[] v = p.getProperty("voltage", voltInt + "." + voltTenth).trim().split("\\.");
        voltInt = Integer.parseInt(v[0]);
        voltTenth = v.length > 1 ? Integer.parseInt(v[1].substring(0, 1)) : 0;
        security = Integer.parseInt(p.getProperty("security", "1").trim());
        arming = Integer.parseInt(p.getProperty("arming", "4").trim());
        alarmState = Integer.parseInt(p.getProperty("alarmState", "0").trim());
        for (int i = 1; p.getProperty("doorcode." + i) != null; i++) {
            String[] s = p.getProperty("doorcode." + i).trim().split("\\s*,\\s*");
            doorCodes.put(hex(passwordBytes(s[1])), Integer.parseInt(s[0], 16));
        }
        for (int i = 1; p.getProperty("user." + i) != null; i++) {
            String[] s = p.getProperty("user." + i).trim().split("\\s*,\\s*");
            byte[] rec = userRecord(Long.parseLong(s[0]), s[1], s[2], Integer.parseInt(s[3], 16));
            cards.put(hex(Arrays.copyOf(rec, 5)), rec);
        }
        for (int i = 1; p.getProperty("card." + i) != null; i++) {
            String[] s = p.getProperty("card." + i).trim().split("\\s*,\\s*");
            addCardRecord(Long.parseLong(s[0]), s[1], Integer.parseInt(s[2]), Integer.parseInt(s[3]));
        }
        for (int i = 1; p.getProperty("alarm." + i) != null; i++) {
            String[] s = p.getProperty("alarm." + i).trim().split("\\s*,\\s*");
            addAlarmRecord(Integer.parseInt(s[0]), s[1], Integer.parseInt(s[2], 16));
        }
    }

    /** 13-byte card/door event record: card(5) time(6 BCD) reader(1) event(1). */
    static byte[] cardRecord(long card, String yyMMddHHmmss, int reader, int event) {
        byte[] r = new byte[13];
        put(r, 0, card, 5);
        System.arraycopy(hex(yyMMddHHmmss), 0, r, 5, 6);
        r[11] = (byte) reader;
        r[12] = (byte) event;
        return r;
    }

    /** 33-byte card (user) record as the app's 070400 sends it. */
    static byte[] userRecord(long card, String pw, String validYYMMDDHHmm, int doorMask) {
        byte[] r = new byte[33];
        put(r, 0, card, 5);
        System.arraycopy(passwordBytes(pw), 0, r, 5, 4);
        System.arraycopy(hex(validYYMMDDHHmm), 0, r, 9, 5);
        Arrays.fill(r, 14, 18, (byte) 1);
        r[18] = r[19] = (byte) 0xFF;
        r[20] = (byte) (doorMask << 4);
        r[26] = (byte) 0xFF;
        return r;
    }

    // ------------------------------------------------------------------ small helpers

    private Date now() {
        return new Date(System.currentTimeMillis() + clockOffsetMs);
    }

    private static String stamp(Date d) {
        return new SimpleDateFormat("yyMMddHHmmss").format(d);
    }

    private void log(String s) {
        if (log)
            System.out.println("[doorstub] " + s);
    }

    static void put(byte[] b, int off, long v, int n) {
        for (int i = n - 1; i >= 0; i--, v >>>= 8)
            b[off + i] = (byte) v;
    }

    static long u(byte[] b, int off, int n) {
        long v = 0;
        for (int i = 0; i < n; i++)
            v = (v << 8) | (b[off + i] & 0xFF);
        return v;
    }

    static long u32(byte[] b, int off) {
        return u(b, off, 4);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    // ------------------------------------------------------------------ main

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        String sn = args.length > 1 ? args[1] : "ABCDE40000000001";
        String pw = args.length > 2 ? args[2] : "12345678";
        DoorController c = new DoorController(port, sn, pw,
                "stubs/controller/doorstub/state.properties").start();
        System.out.println("[doorstub] controller " + sn + " (" + c.doors + " doors) on 127.0.0.1:"
                + c.getPort());
        Thread.currentThread().join();
    }
}
