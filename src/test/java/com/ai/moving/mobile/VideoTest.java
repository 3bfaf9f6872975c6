/*
 * Tests video compression end to end with real ffmpeg and ffprobe processes. run() makes test
 * clips and checks their output, and the shadow metadata retriever is told each clip's duration
 * and size. pick() taps 视频压缩 on MainActivity, answers the ACTION_PICK request with a file URI, and
 * builds the CompressVidActivity that the app then starts. The results are read from App's movies
 * folder, the toasts, the dialogs and the running child processes.
 */
package com.ai.moving.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.CompressVidActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** 首页 → 视频压缩: the system picker hands back a video, CompressVidActivity previews it and compresses it with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private static File[] movies() {
        return new File(App.getAppInstance().getMoviesPath()).listFiles();
    }

    private static String run(String... command) throws Exception {
        // stderr is merged into stdout, so when the exit code is not 0 the assertion message shows
        // the tool's own error text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** Taps 视频压缩 on the home tab, hands the file back from the picker and opens the screen that it starts. */
    private static ActivityController<CompressVidActivity> pick(File video) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiTest.tap(main.getWindow().getDecorView(), "视频压缩");
        // The picker request is captured rather than started, so receiveResult can hand it back to
        // MainActivity's result handling.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        UiTest.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building from the started intent passes the picked video's data and extras on to
        // CompressVidActivity.
        ActivityController<CompressVidActivity> controller = Robolectric.buildActivity(CompressVidActivity.class, next).setup();
        UiTest.idle();
        return controller;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at the view's centre; on the seek bar, a down and then an up here land at
        // the middle of its range.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void previewsAndCompressesToHalfSize() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // lavfi's testsrc makes 3 s of 320x240 video at 25 fps, which is 75 frames.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=320x240:rate=25", video.getPath());
        // What the device's media framework reads of it
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        CompressVidActivity activity = pick(video).get();
        View root = activity.getWindow().getDecorView();
        VideoView player = activity.findViewById(R.id.video_view);
        SeekBar bar = activity.findViewById(R.id.sb_video);
        TextView start = activity.findViewById(R.id.tv_video_time_start);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        // A duration of 3000 ms is shown as 00:03.
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_video_time_end)).getText().toString());
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_pixel)).getText().toString());
        // Both pixel and quality start at 50%.
        assertEquals("50%", ((TextView) activity.findViewById(R.id.tv_quality)).getText().toString());

        // Play: the bar follows the playback position; pause stops it
        activity.findViewById(R.id.playbtn).performClick();
        assertTrue(player.isPlaying());
        player.seekTo(2100);
        // The bar's progress is in milliseconds, and the screen updates it on its own schedule, so
        // the test waits for it.
        UiTest.await(() -> bar.getProgress() == 2100, 5000);
        // 2100 ms shows as 00:02, because whole seconds are cut off.
        assertEquals("00:02", start.getText().toString());
        activity.findViewById(R.id.playbtn).performClick();
        assertFalse(player.isPlaying());
        // Dragging the bar to its middle seeks there
        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_UP);
        // The middle of a 3000 ms bar is about 1500 ms, shown as 00:01, and the player is sought
        // to exactly the bar's progress.
        assertEquals("00:01", start.getText().toString());
        assertEquals(bar.getProgress(), player.getCurrentPosition());

        UiTest.tap(root, "压缩");
        // ffmpeg runs for real, so the wait uses a 60 s wall-clock limit.
        UiTest.await(activity::isFinishing, 60000);
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast());

        File[] out = movies();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().endsWith(".mp4") && out[0].length() < video.length());
        // The output is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out[0].getPath()));
        // 50% of 320x240 is 160x120, and all 75 frames are kept.
        assertEquals("160,120,75", run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=width,height,nb_read_frames", "-of", "csv=p=0", out[0].getPath()));
    }

    @Test
    public void badInputFailsAndLeavesNoFile() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "bad.mp4");
        Files.write(text.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        // ffmpeg reads this one and opens the output, then its encoder refuses an odd width
        File thin = new File(Environment.getExternalStorageDirectory(), "thin.mkv");
        // The ffv1 encoder accepts the odd 3 px width, so the clip can be written at all.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=3x16:rate=5",
                "-pix_fmt", "yuv420p", "-c:v", "ffv1", thin.getPath());
        for (File video : new File[]{text, thin}) {
            CompressVidActivity activity = pick(video).get();
            UiTest.tap(activity.getWindow().getDecorView(), "压缩");
            UiTest.await(() -> "压缩失败，请更换视频资源".equals(ShadowToast.getTextOfLatestToast()), 60000);
            // Resetting makes the next iteration wait for its own failure toast instead of
            // matching this one.
            ShadowToast.reset();
            assertEquals(0, movies().length);
            // The screen is usable again: the loading dialog is gone and Back leaves without asking
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    private static boolean ffmpegRuns() {
        // Matches child processes of the test JVM whose command ends in /ffmpeg; run()'s processes
        // have already exited by the time this is checked.
        return ProcessHandle.current().descendants().anyMatch(p -> p.info().command().orElse("").endsWith("/ffmpeg"));
    }

    @Test
    public void leavingAsksFirstAndStopsFfmpeg() throws Exception {
        // Ten minutes of video, which ffmpeg takes seconds to compress
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        File video = new File(Environment.getExternalStorageDirectory(), "long.mp4");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=320x240:rate=25", clip.getPath());
        // -stream_loop 599 plays the 1 s clip 600 times, giving 600 s. -c copy joins without
        // re-encoding, so making it is quick.
        run("ffmpeg", "-v", "error", "-stream_loop", "599", "-i", clip.getPath(), "-c", "copy", video.getPath());
        ActivityController<CompressVidActivity> controller = pick(video);
        UiTest.tap(controller.get().getWindow().getDecorView(), "压缩");
        // Compression has begun only once an ffmpeg child process is seen.
        UiTest.await(VideoTest::ffmpegRuns, 10000);
        // Leaving while it compresses asks first: 取消 stays, 确定 leaves
        for (String answer : new String[]{"取消", "确定"}) {
            controller.get().onBackPressed();
            View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(UiTest.findText(ask, "正在压缩视频，确定要退出吗？") != null);
            UiTest.tap(ask, answer);
            // Only 确定 finishes the activity; 取消 keeps it open.
            assertEquals(answer.equals("确定"), controller.get().isFinishing());
        }
        // Finishing alone leaves ffmpeg running. Destroying the activity must end it within 3 s.
        assertTrue(ffmpegRuns());
        controller.destroy();
        UiTest.await(() -> !ffmpegRuns(), 3000);
    }
}
