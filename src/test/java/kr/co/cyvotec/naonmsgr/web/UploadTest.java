package kr.co.cyvotec.naonmsgr.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cyvotec.framework.activity.fileexplorer.filebrowser.NAFileExplorerActivity;
import com.cyvotec.framework.activity.imageloader.NAGridImageLoaderActivity;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.view.main.UIMainWebView;
import kr.co.cyvotec.naonmsgr.view.upload.FileUploadItem;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadFileDlg;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadFileSelect;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadImageFileSelect;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadProcessList;
import standin.Device;
import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	StandIns s;
	Device d;

	@After
	public void stop() throws Exception {
		WebViewTest.stop(s, d);
	}

	/** Pictures in the media store, newest last. */
	static List<File> pictures(String... names) throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);	// for the pickers started without the device
		List<File> files = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			File f = new File(MediaStoreProvider.folder(), names[i]);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), ("picture " + i + " ").repeat(5000 * (i + 1)).getBytes(UTF_8));
			f.setLastModified(1000000L * (i + 1));
			files.add(f);
		}
		return files;
	}

	/** Taps the picture at the position in the grid picker. */
	static void tap(Activity picker, int position) {
		GridView grid = (GridView) picker.findViewById(R.id.gvImageList);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.ivImage).performClick();
	}

	/** Ticks the file's box in the file explorer's list. */
	static void tick(Activity explorer, String name) {
		ListView list = (ListView) explorer.findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(name))
				list.getChildAt(i).findViewById(R.id.chk_select).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// the page's attach button, two pictures from the image picker, uploaded one by one with progress, the result handed to the page
	@Test
	public void attachPicturesFromPage() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		List<File> files = pictures("a.jpg", "사진.png");
		WebView web = WebViewTest.openNotePage(s, d);
		Object js = shadowOf(web).getJavascriptInterface("JSInterface");	// the page's 첨부 button
		Method upLoadFile = js.getClass().getMethod("upLoadFile", String.class, String.class);
		upLoadFile.setAccessible(true);
		upLoadFile.invoke(js, "note", "");
		d.pump();
		assertTrue(d.top() instanceof UIUploadFileDlg);
		d.click("pic2");	// 이미지 선택
		assertTrue(d.waitFor(() -> ((GridView) d.view("gvImageList")).getCount() == 2, 5000));
		tap(d.top(), 0);
		tap(d.top(), 1);
		assertEquals("선택(2/10)", text(d.top(), R.id.btnSelectOk));
		d.click("btnSelectOk");
		List<Activity> opened = new ArrayList<>();
		d.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) { opened.add(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle state) {}
			public void onActivityDestroyed(Activity a) {}
		});
		d.dialogButton(DialogInterface.BUTTON_POSITIVE);	// 2개의 파일을 전송하시겠습니까?
		assertTrue(d.waitFor(() -> d.top() instanceof UIMainWebView, 10000));
		Activity progress = opened.get(0);
		assertTrue(progress instanceof UIUploadProcessList);

		String call = shadowOf(web).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:fnUploadComplete([") && call.endsWith("]);"));
		JSONArray result = new JSONArray(call.substring("javascript:fnUploadComplete(".length(), call.length() - 2));
		ListView rows = (ListView) progress.findViewById(R.id.list);
		assertEquals(2, result.length());
		for (int i = 0; i < 2; i++) {	// newest first
			File f = files.get(1 - i);
			assertEquals(f.getName(), result.getJSONObject(i).getString("fileName"));
			assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(s.gw.uploadDir, (i + 1) + "_" + f.getName()).toPath()));
			FileUploadItem row = (FileUploadItem) rows.getAdapter().getItem(i);
			assertEquals(100, row.PER_DOWNLOAD);
			assertEquals("전송 완료", row.STATE);
		}
	}

	// a file that is gone when its turn comes fails the upload: the error is shown and nothing is handed back
	@Test
	public void uploadFailsForMissingFile() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		Activity main = d.top();
		ArrayList<String> files = new ArrayList<>(List.of(new File(main.getFilesDir(), "gone.txt").getPath()));
		main.startActivityForResult(new Intent(main, UIUploadProcessList.class).putStringArrayListExtra("filenames", files), 2001);
		d.pump();
		assertTrue(d.waitFor(() -> d.top() == main, 5000));
		assertEquals("파일 전송에 실패했습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, s.gw.uploadDir.list().length);
	}

	// the older pickers, started as a caller would: the picture list (no "value" extra: pictures) and the SD card list
	@Test
	public void olderPickers() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		List<File> pictures = pictures("a.jpg", "b.png", "c.jpg");
		Activity main = d.top();
		main.startActivityForResult(new Intent(main, UIUploadImageFileSelect.class), 1);
		d.pump();
		Activity picker = d.top();
		assertEquals("이미지 선택", text(picker, R.id.mTxtTitle));
		assertTrue(d.waitFor(() -> ((GridView) d.view("gvImageList")).getCount() == 3, 5000));
		d.item("gvImageList", 0);
		d.item("gvImageList", 2);
		d.click("btnSelectOk");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(List.of(pictures.get(2).getPath(), pictures.get(0).getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("filenames"));

		main.startActivityForResult(new Intent(main, UIUploadFileSelect.class), 2);
		d.pump();
		picker = d.top();
		assertEquals("/sdcard", text(picker, R.id.path));
		d.click("okcall");	// nothing ticked (this machine has no /sdcard to list)
		assertEquals(List.of(), shadowOf(picker).getResultIntent().getStringArrayListExtra("filenames"));
	}

	// the pickers stop at their maximum (10 files from the explorer, 1 picture in image mode) and return what is ticked
	@Test
	@Config(qualifiers = "h2000dp")
	public void pickerLimits() throws Exception {
		Device device = new Device();
		File root = Environment.getExternalStorageDirectory();
		for (int i = 0; i < 11; i++)
			Files.write(new File(root, "f" + i + ".txt").toPath(), new byte[i + 1]);
		// as UIUploadFileDlg starts it; the folder is named because the explorer keeps the first test's storage folder
		Intent in = new Intent(device.app(), NAFileExplorerActivity.class).putExtra("langCode", "ko").putExtra("maxSelectCount", 10)
				.putExtra("dir", root.getPath());
		Activity explorer = Robolectric.buildActivity(NAFileExplorerActivity.class, in).setup().get();
		device.pump();
		for (int i = 0; i < 11; i++)
			tick(explorer, "f" + i + ".txt");
		assertEquals("최대 10개까지 선택할 수 있습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("선택(10/10)", text(explorer, R.id.btnSelectOk));
		explorer.findViewById(R.id.btnSelectOk).performClick();
		List<String> files = shadowOf(explorer).getResultIntent().getStringArrayListExtra("filenames");
		assertEquals(10, files.size());
		assertFalse(files.contains(new File(root, "f10.txt").getPath()));

		List<File> pictures = pictures("a.jpg", "b.jpg");	// as UIUploadFileDlg starts it in image mode
		in = new Intent(device.app(), NAGridImageLoaderActivity.class).putExtra("langCode", "ko").putExtra("fileMode", "image").putExtra("maxSelectCount", 1);
		Activity grid = Robolectric.buildActivity(NAGridImageLoaderActivity.class, in).setup().get();
		assertTrue(device.waitFor(() -> ((GridView) grid.findViewById(R.id.gvImageList)).getCount() == 2, 5000));
		tap(grid, 0);
		tap(grid, 1);
		assertEquals("최대 1개까지 선택할 수 있습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		grid.findViewById(R.id.btnSelectOk).performClick();
		assertEquals(List.of(pictures.get(1).getPath()), shadowOf(grid).getResultIntent().getStringArrayListExtra("filenames"));
	}

	// with no media store to ask (storage unavailable) the picture pickers open empty, their loading dialog closed
	@Test
	public void picturePickersWithoutMediaStore() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		Activity main = d.top();
		for (Class<?> picker : List.of(UIUploadImageFileSelect.class, NAGridImageLoaderActivity.class)) {
			main.startActivity(new Intent(main, picker).putExtra("langCode", "ko").putExtra("fileMode", "image"));
			d.pump();
			assertTrue(d.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
			assertEquals(0, ((GridView) d.view("gvImageList")).getCount());
			d.back();
		}
	}

	// the explorer's /system path button opens /system (it opened the SD card)
	@Test
	public void explorerSystemPathButton() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NAFileExplorerActivity.class).putExtra("dir", "/system/fonts");
		NAFileExplorerActivity explorer = Robolectric.buildActivity(NAFileExplorerActivity.class, in).setup().get();
		ViewGroup crumbs = (ViewGroup) explorer.findViewById(R.id.directory_buttons);
		for (int i = 0; i < crumbs.getChildCount(); i++)
			if (crumbs.getChildAt(i) instanceof ImageButton)	// the /system icon
				crumbs.getChildAt(i).performClick();
		assertEquals("/system", explorer.currentDirectory().getPath());
	}
}
