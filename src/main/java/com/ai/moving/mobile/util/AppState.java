package com.ai.moving.mobile.util;

import android.text.TextUtils;

import com.ai.moving.mobile.App;
import com.ai.moving.mobile.entity.HomeFileModel;
import com.ai.moving.mobile.entity.trans.ReceiveFileEvent;
import com.ai.moving.mobile.entity.trans.SendFileEvent;
import com.ai.moving.mobile.entity.trans.TransmissionStatusModel;
import com.ai.moving.mobile.entity.trans.TransmissionType;
import com.quexin.pickmedialib.MediaModel;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transfer state shared by the receive and send screens, and the protocol between two phones.
 * On the wire, per file: writeUTF(name), writeLong(length), then length bytes; the sender closes
 * the connection after the last file.
 */
public class AppState {
    /**
     * Both phones use this port: the receiver binds it and the sender connects to it.
     */
    public static final int PORT = 8988;

    /**
     * 1 once a file was received, so a reopened NewActivity shows receiveLog instead of the QR page.
     */
    public static volatile int waitingState;
    /**
     * The log of received files, one line each.
     */
    public static volatile String receiveLog = "";
    public static boolean pollingStarted;
    /**
     * True while NewActivity is gone: the receiver then takes no files.
     */
    public static volatile boolean destroyed;
    public static boolean isActivityDestroyed;
    /**
     * 1: 图片, 2: 视频, 3: 音频
     */
    public static int transmissionType;
    /**
     * Filled before loadMedia starts. It is read by index while sending, and those indexes are the
     * keys of transmissionStatuses.
     */
    public static final ArrayList<MediaModel> mediaList = new ArrayList<>();
    /**
     * The receiver's IPv4 address; empty when no send is running.
     */
    public static volatile String address = "";
    /**
     * Status of each item of mediaList by position; an item with no entry is still waiting.
     */
    public static final Map<Integer, TransmissionStatusModel> transmissionStatuses = new ConcurrentHashMap<>();
    /**
     * 1 while a sender is connected.
     */
    public static volatile int receiveState;

    private static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Opened lazily by pollState and set back to null while destroyed is true.
     */
    private static ServerSocket serverSocket;

    /**
     * One round of the receiver: waits for a sender and saves its files until it closes the
     * connection. Runs on the polling thread only.
     */
    public static void pollState() {
        if (destroyed) {
            // Senders are refused until NewActivity opens again.
            closeServerSocket();
            sleep(500);
            return;
        }
        // Opened lazily, so after closeServerSocket a reopened NewActivity binds the port again.
        if (serverSocket == null) {
            serverSocket = openServerSocket();
            if (serverSocket == null) {
                // The port is taken; try again a bit later instead of spinning.
                sleep(1000);
                return;
            }
        }
        // accept gives up after one second (see openServerSocket). Try-with-resources closes the
        // sender's socket however the round ends, and the sender's final read treats that close as
        // confirmation.
        try (Socket socket = serverSocket.accept()) {
            if (destroyed) {
                // Closed unread with a reset, so the sender sees its send fail.
                socket.setSoLinger(true, 0);
                return;
            }
            // Set back to 0 in finally, including when a transfer breaks.
            receiveState = 1;
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream(), BUFFER_SIZE));
            while (true) {
                String name;
                try {
                    // EOF exactly at a name boundary is the normal end. EOF inside the length or
                    // the data is an IOException instead, and it ends the round.
                    name = in.readUTF();
                } catch (EOFException e) {
                    // the sender has sent everything
                    break;
                }
                long length = in.readLong();
                // Only the last path segment is kept, so a name can't leave the target folder.
                name = new File(name).getName();
                // The folder comes from the suffix. An existing file is never overwritten; a free
                // name is picked instead.
                File file = freeFile(getReceiveFolder(name), name);
                receiveFile(in, file, length);
                String line = "已接收：" + file.getName() + "（" + FileUtils.formatFileSize(length) + "）\n";
                // The log and state are updated only after the file is complete, so a failed file
                // appears in neither.
                receiveLog = receiveLog + line;
                waitingState = 1;
                // Posted on the polling thread.
                EventBus.getDefault().post(new ReceiveFileEvent(line));
            }
        } catch (SocketTimeoutException e) {
            // no sender this round; the next one looks at destroyed again
        } catch (IOException e) {
            // Files already saved stay. The partial file was deleted by receiveFile.
            e.printStackTrace();
        } finally {
            receiveState = 0;
        }
    }

    /**
     * Sends mediaList in order to address. Runs on a background thread; every step is posted as a
     * SendFileEvent and kept in transmissionStatuses.
     */
    public static void loadMedia() {
        // Cleared first, so statuses from an earlier send don't show against the current list.
        transmissionStatuses.clear();
        // Stays -1 if connect fails, so no item is marked FAIL in that case.
        int position = -1;
        long sent = 0;
        try (Socket socket = new Socket()) {
            // Gives up after 5 s. The catch then reports FAIL for the whole send only.
            socket.connect(new InetSocketAddress(address, PORT), 5000);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), BUFFER_SIZE));
            byte[] buffer = new byte[BUFFER_SIZE];
            // position outlives the loop; a failure after the loop leaves it equal to
            // mediaList.size().
            for (position = 0; position < mediaList.size(); position++) {
                MediaModel media = mediaList.get(position);
                File file = new File(media.getPath());
                String name = TextUtils.isEmpty(media.getName()) ? file.getName() : media.getName();
                // A missing file has length 0. The FileInputStream below then throws before its
                // header is written.
                long length = file.length();
                // Reset for each file, so a FAIL status carries only the bytes of the failing
                // file.
                sent = 0;
                postStatus(position, TransmissionType.SENDING, 0);
                // opened before the header goes out, so a missing file sends nothing
                try (InputStream in = new FileInputStream(file)) {
                    out.writeUTF(name);
                    out.writeLong(length);
                    int lastPercent = 0;
                    while (sent < length) {
                        // Never reads past length, so a file that grows during the send still
                        // sends exactly the length in its header.
                        int read = in.read(buffer, 0, (int) Math.min(buffer.length, length - sent));
                        if (read == -1) {
                            throw new EOFException(file + " is shorter than " + length);
                        }
                        out.write(buffer, 0, read);
                        sent += read;
                        // at most one PROGRESS event per percent
                        int percent = (int) (sent * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postStatus(position, TransmissionType.PROGRESS, sent);
                        }
                    }
                }
                // SUCCESS for a file only means its bytes were handed to the socket; only the
                // final read confirms that the receiver saved them.
                out.flush();
                postStatus(position, TransmissionType.SUCCESS, sent);
            }
            out.flush();
            // Half-close: the receiver's readUTF hits EOF and ends its loop, while this side can
            // still read.
            socket.shutdownOutput();
            // The receiver sends nothing back: this read ends when it closes its side, after it
            // has saved every file.
            socket.getInputStream().read();
            finishSending(TransmissionType.SUCCESS);
        } catch (IOException e) {
            e.printStackTrace();
            // After the loop, the receiver did not confirm the last file.
            if (position >= 0 && !mediaList.isEmpty()) {
                // Math.min maps the after-the-loop value to the last item; e.g. with 3 items,
                // position 3 becomes 2.
                postStatus(Math.min(position, mediaList.size() - 1), TransmissionType.FAIL, sent);
            }
            // Runs for every failure, including a failed connect with position -1.
            finishSending(TransmissionType.FAIL);
        }
    }

    private static ServerSocket openServerSocket() {
        ServerSocket socket = null;
        try {
            socket = new ServerSocket();
            // Set before bind, where it takes effect, so the port can be bound again soon after
            // closeServerSocket.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT));
            // accept wakes up each second, so a closed NewActivity is seen soon
            socket.setSoTimeout(1000);
            return socket;
        } catch (IOException e) {
            e.printStackTrace();
            // Closed when bind fails, so a failed attempt holds no socket. null tells pollState to
            // wait and retry.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    private static void closeServerSocket() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            // Set to null so the first round after destroyed clears opens a new socket.
            serverSocket = null;
        }
    }

    /**
     * The file called name in folder, or when that is taken the first free "base (n).ext".
     */
    private static File freeFile(String folder, String name) {
        // dot > 0 keeps a leading dot, as in ".nomedia", in the base. e.g. if "a.jpg" is taken the
        // result is "a (1).jpg", then "a (2).jpg".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String suffix = dot > 0 ? name.substring(dot) : "";
        File file = new File(folder, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + " (" + i + ")" + suffix);
        }
        return file;
    }

    /**
     * Copies exactly length bytes into file; a broken stream leaves no partial file behind.
     */
    private static void receiveFile(DataInputStream in, File file, long length) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        try (OutputStream out = new FileOutputStream(file)) {
            long remaining = length;
            // Reads at most remaining bytes, so the next file's header stays in the stream.
            while (remaining > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (read == -1) {
                    throw new EOFException(file + " ended " + remaining + " bytes early");
                }
                out.write(buffer, 0, read);
                remaining -= read;
            }
        } catch (IOException e) {
            // Deleted before rethrowing, so pollState ends this connection with no partial file
            // left.
            file.delete();
            throw e;
        }
    }

    /**
     * 图片放 Pictures，视频放 Movies，其余（音频、联系人）放 Documents，都在应用名的文件夹下
     */
    private static String getReceiveFolder(String name) {
        // The same suffix rule and lists as HomeFileModel.setFlagAndIcon, so images and videos go
        // where their list icons suggest.
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (HomeFileModel.IMAGE_SUFFIXES.contains(suffix)) {
            return App.getAppInstance().getPicturesPath();
        }
        if (HomeFileModel.VIDEO_SUFFIXES.contains(suffix)) {
            return App.getAppInstance().getMoviesPath();
        }
        return App.getAppInstance().getDocumentsPath();
    }

    private static void postStatus(int position, TransmissionType type, long progress) {
        // The map is updated before the event, so a subscriber reading transmissionStatuses
        // already sees this step.
        transmissionStatuses.put(position, new TransmissionStatusModel(position, type, progress));
        EventBus.getDefault().post(new SendFileEvent(position, type));
    }

    /**
     * The address is cleared before the last event, so the screens it reaches see no send in
     * progress any more.
     */
    private static void finishSending(TransmissionType type) {
        address = "";
        EventBus.getDefault().post(new SendFileEvent(type));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so the caller can still see
            // it.
            Thread.currentThread().interrupt();
        }
    }
}
