/*
 * Stand-in for the game's online server (accounts and their sessions, friends, blocks and the
 * rankings, the lobby's tables and the games they start), to run the programs and the tests on one
 * machine. It keeps everything in memory. The e-mails it would send (the PIN that verifies an
 * address, a new password) are printed on its console instead, and so are the reports. It starts
 * with a few ranked players, who have played every day for a year and log in with the password
 * "secret1".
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class OnlineServer {
    static class User {
        int id;
        String nick, digest, email, country, avatar, pin = "";
        boolean verified;
        final List<User> friends = new ArrayList<>();
        final List<Block> blocks = new ArrayList<>();
    }

    // A player blocked, with the mask of the offences reported (1, 2, 4) and where from.
    static class Block {
        User user;
        int offences, gameId;
        String origin;
    }

    // What a player scored on a day.
    static class Result {
        User user;
        LocalDate day;
        int points, games, wins;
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
    static final List<Result> results = new ArrayList<>();
    static final SecureRandom random = new SecureRandom();
    static int lastUserId = 0;
    // The rows of a ranking sent at the most.
    static final int RANK_ROWS = 50;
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
        // A deleted player leaves the others' friends and blocks, and its tables go with it.
        operations.put("UserDelete", (a, me) -> {
            users.remove(CheckPassword(Logged(me), a.get("P")));
            sessions.values().removeIf(u -> u == me);
            for (User u : users) {
                u.friends.remove(me);
                u.blocks.removeIf(b -> b.user == me);
            }
            tables.removeIf(t -> t.creator == me);
            return "ok";
        });
        // The lists are records joined by '|', e.g. ";I=7;N=Ana;A=3;O=1;|;I=9;N=Luis;A=0;O=0;".
        operations.put("FriendsList", (a, me) -> Join(Logged(me).friends, u -> Row(u) + "O=" + (Online(u) ? 1 : 0) + ";"));
        operations.put("FriendsNew", (a, me) -> {
            User u = Player(Logged(me), a.get("N"));
            if (!me.friends.contains(u)) me.friends.add(u);
            return "ok";
        });
        operations.put("FriendsDel", (a, me) -> {
            Logged(me).friends.removeIf(u -> a.get("I").equals("" + u.id));
            return "ok";
        });
        operations.put("BlocksList", (a, me) -> Join(Logged(me).blocks, b -> Row(b.user) + "T=" + b.offences + ";F=" + b.origin + ";"));
        // A report blocks the player, by name (N) or met in a game (I, G); T is the offences' mask.
        operations.put("BlocksNew", (a, me) -> {
            String nick = a.get("N");
            for (User u : users) if (nick.isEmpty() && a.get("I").equals("" + u.id)) nick = u.nick;
            Block b = new Block();
            b.user = Player(Logged(me), nick);
            b.offences = Integer.parseInt(a.get("T"));
            b.gameId = a.get("G").isEmpty() ? 0 : Integer.parseInt(a.get("G"));
            b.origin = a.get("F");
            me.blocks.removeIf(old -> old.user == b.user);
            me.blocks.add(b);
            System.out.println("Report by " + me.nick + ": " + b.user.nick + ", offences " + b.offences + ", from " + b.origin + " " + b.gameId);
            return "ok";
        });
        operations.put("BlocksDel", (a, me) -> {
            Logged(me).blocks.removeIf(b -> a.get("I").equals("" + b.user.id));
            return "ok";
        });
        operations.put("RankList", OnlineServer::Ranking);
        Random seeded = new Random(7);
        for (String player : new String[]{"Anabel:es", "Luisito:es", "Marie:fr", "Johnny:gb", "Hansi:de", "Giulia:it"}) {
            User u = new User();
            u.id = ++lastUserId;
            u.nick = player.split(":")[0];
            u.country = player.split(":")[1];
            u.email = u.nick.toLowerCase() + "@example.com";
            u.avatar = "" + u.id;
            u.digest = Digest("secret1");
            u.verified = true;
            users.add(u);
            for (int day = 0; day < 366; day++) {
                Result r = new Result();
                r.user = u;
                r.day = LocalDate.now().minusDays(day);
                r.games = 1 + seeded.nextInt(5);
                r.wins = seeded.nextInt(r.games + 1);
                r.points = 3 * r.wins + r.games;
                results.add(r);
            }
        }

        // Tables: the list answers a head about my own table, then the tables I may join.
        operations.put("TableList", (a, me) -> {
            Table mine = Waiting(Logged(me));
            StringBuilder list = new StringBuilder(";MYGAME=" + (mine != null ? 1 : 0) + ";READY=" + (mine != null && mine.Full() ? 1 : 0) + ";");
            if (a.get("ISPOLL").equals("1")) return list.toString();
            for (Table t : tables)
                if (Visible(t, me)) list.append("|;G=").append(t.id).append(Row(t.creator)).append("C=").append(t.creator.country)
                        .append(";P=").append(t.type == 1 ? 0 : 1).append(";T=").append(t.seconds).append(";R=").append(t.rules).append(";");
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

    /**
     * Another player, by name: neither unknown nor me.
     */
    static User Player(User me, String nick) {
        User u = Find(nick);
        if (u == null || !u.nick.equalsIgnoreCase(nick)) throw new Fail(16, "There is no player " + nick);
        if (u == me) throw new Fail(17, "That is you");
        return u;
    }

    static boolean Online(User u) {
        return sessions.containsValue(u);
    }

    static String Row(User u) {
        return ";I=" + u.id + ";N=" + u.nick + ";A=" + u.avatar + ";";
    }

    static <T> String Join(List<T> list, Function<T, String> row) {
        StringBuilder text = new StringBuilder();
        for (T item : list) text.append(text.length() > 0 ? "|" : "").append(row.apply(item));
        return text.toString();
    }

    /**
     * The ranking of a period: W=4 a day, 3 a week, 2 a month, 1 a year, from the day D (yyyymmdd);
     * by points (R=0) or games; of the country C, or all (""). A header, then the first rows.
     */
    static String Ranking(Map<String, String> a, User me) {
        int date = Integer.parseInt(a.get("D"));
        LocalDate from = LocalDate.of(date / 10000, date / 100 % 100, date % 100);
        LocalDate to = switch (a.get("W")) {
            case "1" -> from.plusYears(1);
            case "2" -> from.plusMonths(1);
            case "3" -> from.plusWeeks(1);
            default -> from.plusDays(1);
        };
        Map<User, int[]> sums = new LinkedHashMap<>();
        for (Result r : results)
            if (!r.day.isBefore(from) && r.day.isBefore(to) && users.contains(r.user)
                    && (a.get("C").isEmpty() || a.get("C").equals(r.user.country))) {
                int[] sum = sums.computeIfAbsent(r.user, u -> new int[3]);
                sum[0] += r.points;
                sum[1] += r.games;
                sum[2] += r.wins;
            }
        int by = a.get("R").equals("0") ? 0 : 1;
        List<User> ranked = new ArrayList<>(sums.keySet());
        ranked.sort(Comparator.comparingInt((User u) -> -sums.get(u)[by]).thenComparing(u -> u.nick));
        StringBuilder text = new StringBuilder(";TOTAL=" + ranked.size() + ";NA=0;MYPOS=" + (ranked.indexOf(me) + 1)
                + ";CLOSED=" + (to.isAfter(LocalDate.now()) ? 0 : 1) + ";");
        for (int i = 0; i < Math.min(ranked.size(), RANK_ROWS); i++) {
            User u = ranked.get(i);
            int[] sum = sums.get(u);
            boolean friendOnline = me != null && me.friends.contains(u) && Online(u);
            text.append("|;R=").append(i + 1).append(Row(u)).append("C=").append(u.country).append(";P=").append(sum[0])
                    .append(";G=").append(sum[1]).append(";W=").append(sum[2]).append(";FO=").append(friendOnline ? 1 : 0).append(";");
        }
        return text.toString();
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
