package kr.co.cyvotec.naonmsgr.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import kr.co.cyvotec.naonmsgr.view.main.UIMainWebView;
import kr.co.cyvotec.network.filedownload.FileDownloadItem;
import kr.co.cyvotec.network.filedownload.FileDownloadManager;
import kr.co.cyvotec.network.filedownload.OnFileDownloadListener;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	StandIns s;
	Device d;

	@After
	public void stop() throws Exception {
		stop(s, d);
	}

	/** Stops the stand-ins and lets the app see it. */
	static void stop(StandIns s, Device d) throws Exception {
		if (s != null)
			s.stop();
		if (d != null)
			d.waitMillis(300);
	}

	/** Logs in and opens the note page from a user card of the my list, as the user does. */
	static WebView openNotePage(StandIns s, Device d) {
		d.click("tab_btn_mylist");
		d.item("mylist_list", 0);	// 즐겨찾기
		d.item("mylist_list", 1);	// 김철수
		d.click("user_info_btn_msg");
		assertTrue(d.top() instanceof UIMainWebView);
		return (WebView) d.view("webview1");
	}

	// the page opens with the sign-in cookie; a file link downloads with it and is saved under its name
	@Test
	public void notePageWithCookieAndDownload() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		WebView web = openNotePage(s, d);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://" + s.companyUrl() + "/") && page.contains("menuCd=A1103") && page.contains("noteTo=M101"));
		assertTrue(CookieManager.getInstance().getCookie(page).contains("JSESSIONID="));

		byte[] content = "분기 보고서".getBytes(UTF_8);
		Files.write(new File(s.gw.uploadDir, "7_보고서.txt").toPath(), content);
		String url = "http://" + s.companyUrl() + "/ekp/service/file/download?file=" + URLEncoder.encode("7_보고서.txt", UTF_8);
		shadowOf(web).getDownloadListener().onDownloadStart(url, ConstStore.UserAgent,
				"attachment; filename=\"" + URLEncoder.encode("보고서.txt", UTF_8) + "\"", "application/octet-stream", content.length);
		d.dialogButton(DialogInterface.BUTTON_POSITIVE);	// 파일을 다운로드하시겠습니까? 예
		Intent[] view = new Intent[1];
		assertTrue(d.waitFor(() -> (view[0] = started(d, Intent.ACTION_VIEW)) != null, 5000));	// opened when done
		assertTrue(view[0].getData().getPath().endsWith("/download/보고서.txt"));
		assertArrayEquals(content, Files.readAllBytes(new File(ConstStore.download_root + "/download/보고서.txt").toPath()));
	}

	// tel: asks call or SMS for the number; mailto: hands the address to a mail app, whose answer is not an upload
	@Test
	public void telAndMailtoLinks() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		WebView web = openNotePage(s, d);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:010-3333-4444"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("010-3333-4444", shadowOf(dialog).getTitle());
		shadowOf(dialog).clickOnItem(0);	// call
		Intent dial = started(d, Intent.ACTION_DIAL);
		assertEquals("tel:010-3333-4444", dial.getDataString());

		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:kim@cyvotec.co.kr"));
		Intent chooser = started(d, Intent.ACTION_CHOOSER);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "kim@cyvotec.co.kr" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String before = shadowOf(web).getLastLoadedUrl();
		shadowOf(d.top()).receiveResult(chooser, Activity.RESULT_OK, new Intent());	// the mail app answers
		d.pump();
		assertEquals(before, shadowOf(web).getLastLoadedUrl());
	}

	// the footer moves in the web view's history, reloads, goes home (a push's page: PushTest)
	@Test
	public void footer() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		String menu = "http://" + s.companyUrl() + "/ekp/user.do?cmd=fromMobileMessengerLogin&menuCd=A1104";
		d.top().startActivity(new Intent(d.top(), UIMainWebView.class).putExtra("url", menu));
		d.pump();
		WebView web = (WebView) d.view("webview1");
		assertEquals(menu, shadowOf(web).getLastLoadedUrl());
		for (String url : new String[] { menu, "http://" + s.companyUrl() + "/ekp/note/view?id=1" }) {	// two pages visited
			shadowOf(web).pushEntryToHistory(url);
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
		}

		d.click("web_footer_btn_prev");
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		d.click("web_footer_btn_next");
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		d.click("web_footer_btn_reload");
		assertEquals(1, shadowOf(web).getReloadInvocations());
		d.click("web_footer_btn_home");
		assertTrue(d.top() instanceof UIMain);
	}

	// the download keeps the file's name; a second file of that name replaces it; a name leading out of the folder is refused
	@Test
	public void downloadRules() throws Exception {
		s = new StandIns("2").start();
		d = s.login("hong", "hong123");
		Files.write(new File(s.gw.uploadDir, "1_a.txt").toPath(), "first".getBytes(UTF_8));
		Files.write(new File(s.gw.uploadDir, "2_a.txt").toPath(), new byte[20000]);
		File dir = new File(ConstStore.download_root, "download");
		ArrayList<FileDownloadItem> list = new ArrayList<>();
		for (String[] f : new String[][] { { "1_a.txt", "a.txt" }, { "2_a.txt", "a.txt" }, { "1_a.txt", "../../a.txt" } }) {
			FileDownloadItem item = new FileDownloadItem();
			item.fileUrl = "http://" + s.companyUrl() + "/ekp/service/file/download?file=" + f[0];
			item.fileName = f[1];
			item.fileDownloadPath = dir.getPath();
			list.add(item);
		}
		List<String> events = new ArrayList<>();
		FileDownloadManager manager = new FileDownloadManager(d.top());
		manager.setServerCookie(CookieManager.getInstance().getCookie(list.get(0).fileUrl));
		manager.setOnFileDownloadListener(new OnFileDownloadListener() {
			public void onDownloadStatus(int state, int index, int progress) {
				events.add(state + ":" + index + ":" + progress);
			}

			public void onDownloadCanceled(int index) {
			}
		});
		manager.startFileDownload(list);
		assertTrue(d.waitFor(() -> events.contains(FileDownloadManager.COMPLETE + ":3:0"), 5000));
		assertArrayEquals(new String[] { "a.txt" }, dir.list());
		assertEquals(20000, new File(dir, "a.txt").length());
		assertTrue(events.contains(FileDownloadManager.DOWNLOADING + ":1:100"));
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(list.get(0).isDownloadSuccess, list.get(1).isDownloadSuccess, list.get(2).isDownloadSuccess));
		assertFalse(new File(ConstStore.download_root).getParentFile().toPath().resolve("a.txt").toFile().exists());
	}

	/** An activity the app started for this action (the device does not open other apps' screens). */
	static Intent started(Device d, String action) {
		Intent found = null;
		for (Intent i; (i = shadowOf(d.app()).getNextStartedActivity()) != null; )
			if (found == null && action.equals(i.getAction()))
				found = i;
		return found;
	}
}
