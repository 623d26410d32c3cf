/*
 * Stand-in for the game's server, for running and testing the client on this machine. It is not the
 * real server and holds no game rules: it listens on 127.0.0.1, speaks the client's packet framing
 * (a 10-byte header: byte version, byte type, int id, int length; then the payload), prints every
 * packet it gets, and answers with the packets that the person running it writes in a script file.
 * It also serves the HTTP side (server list, version files, zips) from a folder.
 *
 * Script lines (# starts a comment):
 *   recv ID TYPE...            how to print the fields of packet ID (types: byte bool short int long utf)
 *   on ID send ID2 TYPE VALUE...   when packet ID arrives, send packet ID2 with these typed fields
 *   on connect send ID2 TYPE VALUE...   the same, when a client connects
 * A value with spaces is written in double quotes. Lines typed on standard input in the form
 * "send ID2 TYPE VALUE..." are sent to every connected client at once; "drop" closes every client connection.
 *
 * Usage: java standin.GameServer SCRIPT [TCP_PORT [HTTP_PORT HTTP_FOLDER]]
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServer {
    private final Map<String, List<List<String>>> replies = new HashMap<>();
    private final Map<Integer, List<String>> layouts = new HashMap<>();
    private final List<DataOutputStream> clients = new CopyOnWriteArrayList<>();
    /** What the clients sent, one describe() line a packet, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private HttpServer httpServer;

    public GameServer(List<String> scriptLines) {
        for (String raw : scriptLines) {
            List<String> words = split(raw);
            if (words.size() >= 2 && words.get(0).equals("recv")) {
                layouts.put(Integer.parseInt(words.get(1)), words.subList(2, words.size()));
            } else if (words.size() >= 4 && words.get(0).equals("on") && words.get(2).equals("send")) {
                replies.computeIfAbsent(words.get(1), k -> new ArrayList<>()).add(words.subList(3, words.size()));
            }
        }
    }

    /** Splits a line into words; double quotes keep spaces, # starts a comment. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') { quoted = false; } else { word.append(c); }
            } else if (c == '"') {
                quoted = true;
                if (word == null) word = new StringBuilder();
            } else if (c == '#') {
                break;
            } else if (Character.isWhitespace(c)) {
                if (word != null) { words.add(word.toString()); word = null; }
            } else {
                if (word == null) word = new StringBuilder();
                word.append(c);
            }
        }
        if (word != null) words.add(word.toString());
        return words;
    }

    /** Builds one server-to-client packet from "ID TYPE VALUE TYPE VALUE...". */
    static byte[] packet(List<String> spec) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        for (int i = 1; i + 1 < spec.size(); i += 2) {
            String type = spec.get(i), value = spec.get(i + 1);
            switch (type) {
                case "byte": out.writeByte(Integer.parseInt(value)); break;
                case "bool": out.writeBoolean(Boolean.parseBoolean(value)); break;
                case "short": out.writeShort(Integer.parseInt(value)); break;
                case "int": out.writeInt(Integer.parseInt(value)); break;
                case "long": out.writeLong(Long.parseLong(value)); break;
                case "utf": out.writeUTF(value); break;
                default: throw new IOException("unknown field type " + type);
            }
        }
        byte[] payload = body.toByteArray();
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(whole);
        head.writeByte(1);
        head.writeByte(1);
        head.writeInt(Integer.parseInt(spec.get(0)));
        head.writeInt(payload.length);
        head.write(payload);
        return whole.toByteArray();
    }

    /** Describes a client packet: its id and type, the fields its recv line names, then what is left in hex. */
    String describe(int type, int id, byte[] payload) {
        StringBuilder text = new StringBuilder("got id " + id + " type " + type + " length " + payload.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        try {
            for (String field : layouts.getOrDefault(id, new ArrayList<>())) {
                text.append(' ').append(field).append('=');
                switch (field) {
                    case "byte": text.append(in.readByte()); break;
                    case "bool": text.append(in.readBoolean()); break;
                    case "short": text.append(in.readShort()); break;
                    case "int": text.append(in.readInt()); break;
                    case "long": text.append(in.readLong()); break;
                    case "utf": text.append('"').append(in.readUTF()).append('"'); break;
                    default: text.append('?');
                }
            }
            if (in.available() > 0) {
                text.append(" rest=");
                while (in.available() > 0) text.append(String.format("%02x", in.readByte() & 0xff));
            }
        } catch (IOException ex) {
            text.append(" (shorter than its recv line)");
        }
        return text.toString();
    }

    public int startTcp(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException ex) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        DataOutputStream out = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            clients.add(out);
            System.out.println("client connected");
            answer("connect", out);
            while (true) {
                in.readByte();
                int type = in.readByte();
                int id = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                String line = describe(type, id, payload);
                received.add(line);
                System.out.println(line);
                answer(String.valueOf(id), out);
            }
        } catch (IOException ex) {
            clients.remove(out);
            System.out.println("client left");
        }
    }

    private void answer(String trigger, DataOutputStream out) throws IOException {
        for (List<String> spec : replies.getOrDefault(trigger, new ArrayList<>())) {
            synchronized (out) {
                out.write(packet(spec));
                out.flush();
            }
            System.out.println("sent id " + spec.get(0));
        }
    }

    public int startHttp(int port, File folder) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath());
            byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
            System.out.println("http " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + (inside && file.isFile() ? "" : " (not found)"));
            exchange.sendResponseHeaders(inside && file.isFile() ? 200 : 404, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        httpServer.start();
        return httpServer.getAddress().getPort();
    }

    /** Sends one packet, "ID TYPE VALUE...", to every connected client. */
    public void sendToAll(List<String> spec) throws IOException {
        for (DataOutputStream out : clients) {
            synchronized (out) {
                out.write(packet(spec));
                out.flush();
            }
        }
    }

    /** Closes every client connection, as a server that drops its clients does. */
    public void dropClients() throws IOException {
        for (DataOutputStream out : clients) {
            out.close();
        }
    }

    public void stop() throws IOException {
        if (serverSocket != null) serverSocket.close();
        if (httpServer != null) httpServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8));
        int tcp = server.startTcp(args.length > 1 ? Integer.parseInt(args[1]) : 30000);
        System.out.println("game server stand-in on 127.0.0.1:" + tcp);
        if (args.length > 3) {
            int http = server.startHttp(Integer.parseInt(args[2]), new File(args[3]));
            System.out.println("http on 127.0.0.1:" + http + " serving " + args[3]);
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            List<String> words = split(line);
            if (words.size() >= 2 && words.get(0).equals("send")) {
                server.sendToAll(words.subList(1, words.size()));
            } else if (words.size() == 1 && words.get(0).equals("drop")) {
                server.dropClients();
            }
        }
    }
}
