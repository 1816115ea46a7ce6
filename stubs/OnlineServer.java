/*
 * Stand-in for the game's online server (accounts and their sessions, the lobby's tables and the
 * games they start), to run the programs and the tests on one machine. It keeps everything in
 * memory. The e-mails it would send (the PIN that verifies an address, a new password) are
 * printed on its console instead.
 *
 *     java stubs/OnlineServer.java 8080
 *
 * Each operation is a POST to /<Operation> whose body is a ";KEY=value;" record that starts with
 * the session, ";SID=0;" for none. A 200 answer is the result; an error answers 400 with
 * ";ERR=<code>;MSG=<text>;": 21 the session is gone, 320 wrong PIN, 310 the game is gone, 311 no
 * table of mine to remove, the others below.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

public class OnlineServer {
    static class User {
        int id;
        String nick, digest, email, country, avatar, pin = "";
        boolean verified;
        final List<User> friends = new ArrayList<>();
    }

    /**
     * A table: type 1 public, 2 the creator's friends, 3 the invited player, 4 a custom game joined
     * with its PIN. It waits until it has its humans, and its game starts when the creator asks.
     */
    static class Table {
        int id, type, seconds, humans = 2;
        User creator;
        String invited, rules, pin = "";
        boolean started;
        final List<User> players = new ArrayList<>();

        boolean Full() {
            return players.size() >= humans;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One operation: the request's fields ("" when missing) and the session's user (null without
     * one) give its answer.
     */
    interface Operation {
        String Run(Map<String, String> args, User me);
    }

    static final List<User> users = new ArrayList<>();
    static final Map<String, User> sessions = new HashMap<>();
    static final Map<String, Operation> operations = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static int lastUserId = 0;
    static final List<Table> tables = new ArrayList<>();
    static int lastTableId = 0;

    public static void main(String[] args) throws IOException {
        operations.put("UserLogin", (a, me) -> {
            User u = Find(a.get("N"));
            if (u == null || !u.digest.equals(a.get("P"))) throw new Fail(10, "Wrong name or password");
            return NewSession(u);
        });
        operations.put("UserSendNewPass", (a, me) -> {
            User u = Find(a.get("N"));
            if (u == null) throw new Fail(13, "Unknown name or e-mail");
            String password = Code(8);
            u.digest = Digest(password);
            Mail(u, "new password " + password);
            return "ok";
        });
        // From a guest without a session it registers the account, and logs it in.
        operations.put("UserEdit", (a, me) -> {
            boolean registers = a.get("SID").equals("0");
            User u = registers ? new User() : Logged(me);
            if (a.get("N").isEmpty() || a.get("E").isEmpty() || registers && a.get("P").isEmpty())
                throw new Fail(15, "Name, e-mail and password are needed");
            User other = Find(a.get("N"));
            if (other != null && other != u) throw new Fail(11, "That name is taken");
            other = Find(a.get("E"));
            if (other != null && other != u) throw new Fail(12, "That e-mail is taken");
            boolean newEmail = !a.get("E").equals(u.email);
            u.nick = a.get("N");
            u.email = a.get("E");
            u.country = a.get("C");
            u.avatar = a.get("A");
            if (newEmail) {
                u.verified = false;
                SendPin(u);
            }
            if (!registers) return Record(u, a.get("SID"));
            u.id = ++lastUserId;
            u.digest = a.get("P");
            users.add(u);
            return NewSession(u);
        });
        operations.put("UserPassEdit", (a, me) -> {
            CheckPassword(Logged(me), a.get("P")).digest = a.get("P2");
            return "ok";
        });
        // T=0 checks the PIN; 1 or 2 e-mail a new one.
        operations.put("UserPin", (a, me) -> {
            User u = Logged(me);
            if (!a.get("T").equals("0")) return ";SENT_EMAIL=" + SendPin(u).email + ";";
            if (u.pin.isEmpty() || !u.pin.equals(a.get("PIN"))) throw new Fail(320, "Wrong PIN");
            u.verified = true;
            return "ok";
        });
        operations.put("UserDelete", (a, me) -> {
            users.remove(CheckPassword(Logged(me), a.get("P")));
            sessions.values().removeIf(u -> u == me);
            return "ok";
        });

        // Tables: the list answers a head about my own table, then the tables I may join.
        operations.put("TableList", (a, me) -> {
            Table mine = Waiting(Logged(me));
            StringBuilder list = new StringBuilder(";MYGAME=" + (mine != null ? 1 : 0) + ";READY=" + (mine != null && mine.Full() ? 1 : 0) + ";");
            if (a.get("ISPOLL").equals("1")) return list.toString();
            for (Table t : tables)
                if (Visible(t, me)) list.append("|;G=").append(t.id).append(";I=").append(t.creator.id).append(";N=").append(t.creator.nick)
                        .append(";A=").append(t.creator.avatar).append(";C=").append(t.creator.country).append(";P=").append(t.type == 1 ? 0 : 1)
                        .append(";T=").append(t.seconds).append(";R=").append(t.rules).append(";");
            return list.toString();
        });
        // A new table takes the place of my waiting one.
        operations.put("TableCreate", (a, me) -> {
            Table t = new Table();
            t.creator = Logged(me);
            t.type = Integer.parseInt(a.get("Y"));
            t.invited = a.get("N2");
            if (t.type == 3 && Find(t.invited) == null) throw new Fail(16, "Choose the player you invite");
            t.seconds = Integer.parseInt(a.get("T"));
            t.rules = a.get("R");
            if (t.type == 4) {
                t.humans = Integer.parseInt(a.get("NH"));
                do t.pin = Code(4); while (ByPin(t.pin) != null);
            }
            t.id = ++lastTableId;
            t.players.add(me);
            tables.remove(Waiting(me));
            tables.add(t);
            return t.type == 4 ? ";PIN=" + t.pin + ";" : "ok";
        });
        // By its id from the lobby, or by its PIN.
        operations.put("TableJoin", (a, me) -> {
            Logged(me);
            Table t = a.get("PIN").isEmpty() ? ById(a.get("G")) : ByPin(a.get("PIN"));
            if (t == null || t.Full() || t.creator == me || a.get("PIN").isEmpty() && !Visible(t, me))
                throw new Fail(310, "That game is no longer available");
            tables.remove(Waiting(me));
            t.players.add(me);
            return "ok";
        });
        operations.put("TableRemove", (a, me) -> {
            if (!tables.remove(Waiting(Logged(me)))) throw new Fail(311, "You have no game waiting");
            return "ok";
        });
        // The game at my table starts when its creator asks with all its humans there.
        operations.put("GameJoinPoll", (a, me) -> {
            Logged(me);
            Table t = null;
            for (Table each : tables) if (each.players.contains(me)) t = each;
            if (t == null) throw new Fail(310, "That game is no longer available");
            if (t.creator == me && t.Full()) t.started = true;
            return t.started ? ";GAMEID=" + t.id + ";" : "";
        });
        // Friends, as far as the tables need them: whose friends-only tables I see.
        operations.put("FriendsNew", (a, me) -> {
            User u = Find(a.get("N"));
            if (u == null || u == Logged(me)) throw new Fail(13, "Unknown name or e-mail");
            me.friends.add(u);
            return "ok";
        });

        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", OnlineServer::Handle);
        server.start();
        System.out.println("OnlineServer listening on http://localhost:" + port);
    }

    static synchronized void Handle(HttpExchange exchange) throws IOException {
        Map<String, String> args = new HashMap<>() {
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split(";")) {
            int equals = field.indexOf('=');
            if (equals > 0) args.put(field.substring(0, equals), field.substring(equals + 1));
        }
        String name = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String answer;
        try {
            if (!operations.containsKey(name)) throw new Fail(2, "Unknown operation " + name);
            answer = operations.get(name).Run(args, sessions.get(args.get("SID")));
        } catch (Fail fail) {
            status = 400;
            answer = ";ERR=" + fail.code + ";MSG=" + fail.getMessage() + ";";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * My table that waits for its game to start.
     */
    static Table Waiting(User me) {
        for (Table t : tables) if (t.creator == me && !t.started) return t;
        return null;
    }

    static Table ById(String id) {
        for (Table t : tables) if (String.valueOf(t.id).equals(id)) return t;
        return null;
    }

    static Table ByPin(String pin) {
        for (Table t : tables) if (t.pin.equals(pin) && !t.started) return t;
        return null;
    }

    /**
     * The lobby lists my own waiting table, and the others' that wait for a player and are public,
     * friends-only by someone whose friend I am, or private to me.
     */
    static boolean Visible(Table t, User me) {
        if (t.started) return false;
        if (t.creator == me) return true;
        return !t.Full() && (t.type == 1 || t.type == 2 && t.creator.friends.contains(me) || t.type == 3 && t.invited.equalsIgnoreCase(me.nick));
    }

    static User Logged(User me) {
        if (me == null) throw new Fail(21, "Session expired, log in again");
        return me;
    }

    static User CheckPassword(User u, String digest) {
        if (!u.digest.equals(digest)) throw new Fail(14, "Wrong password");
        return u;
    }

    /**
     * The user with that name or e-mail, whatever the case.
     */
    static User Find(String nameOrEmail) {
        for (User u : users)
            if (u.nick.equalsIgnoreCase(nameOrEmail) || u.email.equalsIgnoreCase(nameOrEmail)) return u;
        return null;
    }

    static String NewSession(User u) {
        String sid = String.valueOf(1 + random.nextInt(Integer.MAX_VALUE - 1));
        sessions.put(sid, u);
        return Record(u, sid);
    }

    static String Record(User u, String sid) {
        return ";SID=" + sid + ";I=" + u.id + ";N=" + u.nick + ";A=" + u.avatar + ";E=" + u.email
                + ";C=" + u.country + ";P=" + u.digest + ";V=" + (u.verified ? 1 : 0) + ";";
    }

    static User SendPin(User u) {
        u.pin = Code(6);
        Mail(u, "PIN " + u.pin);
        return u;
    }

    static void Mail(User u, String text) {
        System.out.println("E-mail to " + u.email + " (" + u.nick + "): " + text);
    }

    static String Code(int digits) {
        return String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
    }

    /**
     * The client's TextUtils.simpledigest: a password as the client sends it.
     */
    static String Digest(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash, 0, 8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
