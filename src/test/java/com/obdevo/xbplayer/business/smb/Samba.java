package com.obdevo.xbplayer.business.smb;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Debian's smbd on 127.0.0.1:445 for the tests (SMB1: jcifs speaks nothing newer), state in a
 * temp dir. Share "pub" is open to guests and holds Movies/{VIDEO, b.mkv, b.jpg, b.en.srt, notes.txt} and
 * top.avi; share "priv" (p.mp4, p.srt) only to USER, whose PASSWORD needs escaping in a URL;
 * share "adm$" is hidden.
 */
public final class Samba {
    public static final String USER = "xbtest";
    /**
     * Contains '@', '/' and '%', which all have meaning inside an smb URL.
     */
    public static final String PASSWORD = "se@c/r%t";
    /** Name with a space, an '&' and a non-ASCII letter; its bytes are 0, 1, ... 255, 0, ... */
    public static final String VIDEO = "a b&c \u00e9.mp4";
    public static final int VIDEO_SIZE = 3000;
    public static final String MOVIES = "smb://127.0.0.1/pub/Movies/";

    private static File dir;
    private static String conf;
    private static Process smbd;

    public static void start() throws Exception {
        dir = Files.createTempDirectory("samba").toFile();
        // The temp dir is created readable by its owner only; it is opened so Samba can reach the
        // shares inside.
        dir.setReadable(true, false);
        dir.setExecutable(true, false);
        File movies = new File(dir, "pub/Movies");
        movies.mkdirs();
        new File(dir, "priv").mkdirs();
        byte[] video = new byte[VIDEO_SIZE];
        // Byte i is (byte) i, so the content repeats every 256 bytes; SmbManagerTest checks ranges
        // against this pattern.
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        // Written under an ASCII name first and renamed by the shell below.
        Files.write(new File(movies, "video").toPath(), video);
        for (String name : new String[] {"pub/Movies/b.mkv", "pub/Movies/b.jpg", "pub/Movies/notes.txt",
                "pub/top.avi", "priv/p.mp4"}) {
            Files.write(new File(dir, name).toPath(), new byte[100]);
        }
        Files.write(new File(movies, "b.en.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHi\n".getBytes("UTF-8"));
        Files.write(new File(dir, "priv/p.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nOurs\n".getBytes("UTF-8"));
        // The name is made by the shell, whatever the JVM's file name encoding.
        run(null, "/bin/sh", "-c", "cd \"$0\" && mv video \"$(printf 'a b&c \\303\\251.mp4')\"", movies.getPath());
        String state = new File(dir, "state").getPath();
        conf = new File(dir, "smb.conf").getPath();
        // NT1 admits SMB1 for jcifs; smbd binds to loopback only; "Bad User" maps unknown users to
        // guest; the trailing $ hides adm$ from share lists.
        Files.write(new File(conf).toPath(), ("[global]\nserver min protocol = NT1\nsmb ports = 445\ninterfaces = 127.0.0.1/8\n"
                + "bind interfaces only = yes\ndisable netbios = yes\nmap to guest = Bad User\n"
                + "load printers = no\ndisable spoolss = yes\nprinting = bsd\nprintcap name = /dev/null\n"
                + "passdb backend = tdbsam:" + state + "/passdb.tdb\nlog file = " + state + "/log\n"
                + "private dir = " + state + "\nlock directory = " + state + "\nstate directory = " + state
                + "\ncache directory = " + state + "\npid directory = " + state + "\nncalrpc dir = " + state
                + "/ncalrpc\n[pub]\npath = " + dir + "/pub\nguest ok = yes\n[priv]\npath = " + dir
                + "/priv\nvalid users = " + USER + "\n[adm$]\npath = " + dir + "/pub\n").getBytes("UTF-8"));
        // The state dir must exist before smbpasswd and smbd use it.
        new File(state).mkdirs();
        // The share's user must be a system user too.
        if (run(null, "/usr/bin/id", USER) != 0) {
            run(null, "/usr/sbin/useradd", "-M", "-s", "/usr/sbin/nologin", USER);
        }
        // -s reads the password twice from standard input; -a adds the user to the passdb under
        // state.
        run(PASSWORD + "\n" + PASSWORD + "\n", "/usr/bin/smbpasswd", "-c", conf, "-a", "-s", USER);
        // The connection succeeds only if another server already listens there, and the tests
        // would then talk to it.
        try (Socket socket = new Socket("127.0.0.1", 445)) {
            throw new IllegalStateException("another SMB server listens on 127.0.0.1:445");
        } catch (IOException free) {
            // as it should be
        }
        // smbd gets a process group of its own: when it ends it also ends its process group.
        smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "--configfile=" + conf)
                .redirectErrorStream(true).redirectOutput(new File(state, "out")).start();
        // Polls smbd's port for up to about 10 s (101 tries, 100 ms apart).
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 445)) {
                return;
            } catch (IOException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Ends smbd and the samba-dcerpcd (with its rpcd_* children) it started, by pid. */
    public static void stop() throws Exception {
        List<ProcessHandle> all = new ArrayList<ProcessHandle>();
        // The pid comes from the state dir and is only used if its command line names this config,
        // so a reused pid is left alone.
        File rpc = new File(dir, "state/samba-dcerpcd.pid");
        if (rpc.exists()) {
            ProcessHandle.of(Long.parseLong(new String(Files.readAllBytes(rpc.toPath())).trim()))
                    .filter(p -> p.info().commandLine().orElse("").contains(conf)).ifPresent(all::add);
        }
        all.add(smbd.toHandle());
        // Iterates a copy because all grows; descendants are collected before anything is
        // destroyed, while they are still children.
        for (ProcessHandle p : new ArrayList<ProcessHandle>(all)) {
            p.descendants().forEach(all::add);
        }
        for (ProcessHandle p : all) {
            p.destroy();
        }
        // Waits for smbd to end before removing the directory it uses.
        smbd.waitFor();
        run(null, "/bin/rm", "-rf", dir.getPath());
    }

    private static int run(String input, String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        if (input != null) {
            p.getOutputStream().write(input.getBytes("UTF-8"));
        }
        // Standard input is closed even with no input, so a command reading it sees its end.
        p.getOutputStream().close();
        // Output is read to the end so the process cannot block on a full pipe.
        p.getInputStream().readAllBytes();
        return p.waitFor();
    }
}
