// Stands in for io.microshow.rxffmpeg.RxFFmpegInvoke of RxFFmpeg, which is not to be had: it runs
// the system's ffmpeg and ffprobe programs (Debian's, in /usr/bin) instead of the bundled library.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command (program name first, as RxFFmpegCommandList builds it) on an io thread:
     * progress as ffmpeg prints it, then completion on exit code 0, else an error whose message is
     * ffmpeg's last lines. Cancelling the subscription stops ffmpeg, and an RxFFmpegSubscriber hears
     * of it (onCancel, on the cancelling thread).
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        Flowable<RxFFmpegProgress> run = Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter),
                BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
        return Flowable.fromPublisher(subscriber -> (subscriber instanceof RxFFmpegSubscriber
                ? run.doOnCancel(((RxFFmpegSubscriber) subscriber)::cancelled) : run).subscribe(subscriber));
    }

    private static void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            emitter.setCancellable(process::destroy);
            // The last unindented lines other than progress: ffmpeg's error, if it fails
            LinkedList<String> lastLines = new LinkedList<>();
            double duration = 0;
            // ffmpeg ends its progress lines with '\r', which readLine takes as a line end too
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = DURATION.matcher(line);
                if (duration == 0 && matcher.find()) {
                    duration = seconds(matcher);
                }
                matcher = TIME.matcher(line);
                if (matcher.find()) {
                    double time = seconds(matcher);
                    int progress = duration > 0 ? (int) Math.min(100, time * 100 / duration) : 0;
                    emitter.onNext(new RxFFmpegProgress(progress, (long) (time * 1000000)));
                } else if (!line.isEmpty() && !Character.isWhitespace(line.charAt(0))) {
                    lastLines.add(line);
                    if (lastLines.size() > 3) {
                        lastLines.removeFirst();
                    }
                }
            }
            reader.close();
            if (process.waitFor() == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new RuntimeException(String.join("\n", lastLines)));
            }
        } catch (IOException | InterruptedException e) {
            // Also how a cancel ends the run (ffmpeg's output closed, the wait interrupted): then
            // nobody hears it
            emitter.tryOnError(e);
        }
    }

    private static double seconds(Matcher matcher) {
        return Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3));
    }

    /**
     * What ffprobe reads of the file's container, "key=value" lines: duration (s), size (bytes),
     * bit_rate (bit/s); the error text of ffprobe when it can't read it.
     */
    public String getMediaInfo(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration,size,bit_rate", "-of", "default=noprint_wrappers=1", path)
                    .redirectErrorStream(true).start();
            StringBuilder info = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    info.append(line).append('\n');
                }
            }
            process.waitFor();
            return info.toString();
        } catch (IOException | InterruptedException e) {
            return e.toString();
        }
    }
}
