/*
 * Binds OfficeBaseService the way a client in another process would and checks that onBind chooses
 * the interface by the "version" extra: "thumbnail-only" gives IThumbnail, null gives the legacy
 * IHanOfficeService, and "soffice2.1" gives the queued IOfficeService. A dynamic proxy stands
 * behind CoreConverter. It logs each call name and answers with fixed pages, links and counts, and
 * openResult sets what its openDocument returns. Each binder, and each callback handed back to the
 * service, is wrapped by remote so every call is marshalled through Parcels. The static state here
 * and the service's m_service_callback are reset after every test.
 */
package com.tf.thinkdroid.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;

import com.fendavio.office.isviewservice.IHanOfficeService;
import com.fendavio.office.isviewservice.IServiceCallback;
import com.fendavio.office.isviewservice.IThumbnail;
import com.fendavio.office.isviewservice.IThumbnail$Stub;
import com.fendavio.office.isviewservice.common.HyperLinkInfo;
import com.samsung.android.sdk.office.aidl.IOfficeService;
import com.samsung.android.sdk.office.aidl.ResultCallback;
import com.samsung.android.sdk.office.aidl.SofficeHyperlink;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The document services as a bound client reaches them: onBind picks the interface by "version". */
@RunWith(RobolectricTestRunner.class)
public class OfficeBaseServiceTest {
	/**
	 * Output images go into a fresh folder for each test, so paths in assertions never clash
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The engine behind the service (HclCore, HslCore); it renders every page as a 40x30 bitmap with one link. */
	static final List<String> engineCalls = new ArrayList<String>();
	/**
	 * What the engine's openDocument returns. It is 0 unless a test sets it, and it is reset after
	 * each test.
	 */
	static int openResult;
	/**
	 * Every method is logged by name. Pages are new 40x30 ARGB bitmaps, the document type is 1 and
	 * the page count is 3. Other boolean methods return true, int methods return 0, and everything
	 * else returns null.
	 */
	static final CoreConverter engine = (CoreConverter) Proxy.newProxyInstance(OfficeBaseServiceTest.class.getClassLoader(),
			new Class<?>[] {CoreConverter.class}, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					String name = method.getName();
					engineCalls.add(name);
					Bitmap page = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
					if (name.equals("getThumbnail"))
						return page;
					if (name.equals("getPageExtract")) {
						// The link's page is taken from the first argument, which is the requested
						// page, so a link extracted from page 2 reports page 2.
						SofficeHyperlink link = new SofficeHyperlink((Integer) args[0], -1, 3, "http://example.org/", new Rect(1, 2, 3, 4));
						return new PageExtract(page, new SofficeHyperlink[] {link});
					}
					if (name.equals("openDocument"))
						return openResult;
					if (name.equals("getDocumentType"))
						return 1;
					if (name.equals("getTotalPageNum"))
						return 3;
					if (method.getReturnType() == boolean.class)
						return Boolean.TRUE;
					return method.getReturnType() == int.class ? 0 : null;
				}
			});

	/**
	 * The service under test with only its engine replaced; everything else is OfficeBaseService's
	 * own code.
	 */
	public static class EngineService extends OfficeBaseService {
		@Override
		public CoreConverter getCoreConverter(Intent intent) {
			return engine;
		}
	}

	private ServiceController<EngineService> controller;

	/** Binds as another app's client does: the binder it gets has no local interface, each call is a transaction. */
	private IBinder bind(String version) {
		Intent intent = new Intent("com.lordedor.office.service").putExtra("version", version);
		controller = Robolectric.buildService(EngineService.class, intent).create();
		return remote(controller.get().onBind(intent));
	}

	/** The binder as another process sees it. */
	public static IBinder remote(final IBinder binder) {
		// This new Binder never attaches an interface, so asInterface finds no local object and
		// builds a proxy. Each call then goes through onTransact, which forwards the Parcels to
		// the real binder.
		return new android.os.Binder() {
			@Override
			protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
				return binder.transact(code, data, reply, flags);
			}
		};
	}

	@After
	public void unbind() {
		// The statics reset here include the service's callback field, which outlives the service
		// object.
		controller.unbind().destroy();
		engineCalls.clear();
		openResult = 0;
		OfficeBaseService.m_service_callback = null;
	}

	@Test
	public void thumbnailOnlyBindGivesTheThumbnailService() throws Exception {
		IThumbnail thumbnail = IThumbnail$Stub.asInterface(bind("thumbnail-only"));
		String target = new File(folder.getRoot(), "doc.png").getPath();

		assertTrue(thumbnail.initialize());
		// The service writes the engine's page to the given target and returns that path. The
		// decoded width of 40 matches the 40x30 bitmap.
		assertEquals(target, thumbnail.getThumbnail("/sdcard/doc.xls", target, 0));
		assertEquals(40, BitmapFactory.decodeFile(target).getWidth());
	}

	@Test
	public void legacyBindRendersPagesAndTellsTheirLinks() throws Exception {
		IHanOfficeService service = IHanOfficeService.Stub.asInterface(bind(null));
		final List<Map> links = new ArrayList<Map>();
		// The callback is wrapped too, so the service's calls into it are also transactions.
		service.registerCallback(IServiceCallback.Stub.asInterface(remote(new IServiceCallback.Stub() {
			@Override
			public void onHyperLink(Map hyperlinks) {
				links.add(hyperlinks);
			}
		})), null);
		String page = new File(folder.getRoot(), "pages/p2.png").getPath();

		assertTrue(service.initialize());
		assertEquals(0, service.openDocument("/sdcard/doc.xls", 1f, 0, 1));
		assertEquals(3, service.getTotalPageNum());
		// The target sits in a subfolder that does not exist yet, and a decodable file must still
		// end up there.
		assertEquals(page, service.getPathPageBitmap(40, 30, 2, page));
		assertNotNull(BitmapFactory.decodeFile(page));

		// Links arrive as a map whose key holds a list of HyperLinkInfo. callPageNum is 2 because
		// the engine built the link from the requested page.
		HyperLinkInfo link = (HyperLinkInfo) ((List) links.get(0).get("com.lordedor.office.hyperlink.info")).get(0);
		assertEquals("http://example.org/", link.target);
		assertEquals(2, link.callPageNum);
		service.unregisterCallback();
		// unregisterCallback clears the service's static callback field.
		assertNull(OfficeBaseService.m_service_callback);
	}

	@Test
	public void sofficeBindQueuesOperationsAndReportsThem() throws Exception {
		IOfficeService service = IOfficeService.Stub.asInterface(bind("soffice2.1"));
		final List<String> results = new ArrayList<String>();
		service.setResultCallback(ResultCallback.Stub.asInterface(remote(new ResultCallback.Stub() {
			public void onDocumentOpened(int result) { results.add("opened " + result); }
			public void onPageExtracted(int result, int pageNumber, Bitmap bitmap, String imageUri, List hyperlinks, int sheetNumber, int sheetPage) {
				results.add("page " + pageNumber + " " + result + " " + imageUri + " " + ((SofficeHyperlink) hyperlinks.get(0)).target);
			}
			public void onNewDocument(int result) { results.add("new " + result); }
			public void onImageInserted(int result, int pageNumber) { results.add("image " + result); }
			public void onDocumentSaved(int result) { results.add("saved " + result); }
			public void onDocumentClosed(int result) { results.add("closed " + result); }
		})));
		String page = new File(folder.getRoot(), "p1.png").getPath();

		// These calls only queue work. Results come later through the callback, one per operation,
		// in the order the calls were made.
		service.openDocument("/sdcard/doc.xls", 40, 30, 1f, null, 0);
		service.extractPage(1, 40, 30, page, 0, 0, false);
		service.closeDocument();
		await(results, 3);

		// The page entry carries result 0, the page number, the written path and the first link's
		// target.
		assertEquals("[opened 0, page 1 0 " + page + " http://example.org/, closed 0]", results.toString());
		assertTrue(engineCalls.contains("openDocument"));
	}

	@Test
	public void openFailuresReachTheClientAsTheSdksCodes() throws Exception {
		IOfficeService service = IOfficeService.Stub.asInterface(bind("soffice2.1"));
		final List<String> results = new ArrayList<String>();
		service.setResultCallback(opens(results));
		File doc = folder.newFile("doc.xls");
		// The file is 100 bytes, which matters for the size limit of 50 used in the last open.
		java.nio.file.Files.write(doc.toPath(), new byte[100]);

		// The engine returns -12 for both opens here. The service reports it as -11 when no
		// password was given and passes -12 through when one was.
		openResult = -12;
		service.openDocument(doc.getPath(), 40, 30, 1f, null, 0);
		service.openDocument(doc.getPath(), 40, 30, 1f, "secret", 0);
		await(results, 2);
		// With the engine returning -1, a readable file is reported as -18, and a path that does
		// not exist is reported as -10 whatever the engine says.
		openResult = -1;
		service.openDocument(doc.getPath(), 40, 30, 1f, null, 0);
		service.openDocument(doc.getPath() + ".gone", 40, 30, 1f, null, 0);
		await(results, 4);
		service.openDocument(doc.getPath(), 40, 30, 1f, null, 50);

		// no password given, wrong password, unreadable file, missing file, file over the size limit
		assertEquals("[opened -11, opened -12, opened -18, opened -10, opened -13]", results.toString());
	}

	/** A client's callback that writes down the result of each open. */
	public static ResultCallback.Stub opens(final List<String> results) {
		return new ResultCallback.Stub() {
			public void onDocumentOpened(int result) { results.add("opened " + result); }
			public void onPageExtracted(int result, int pageNumber, Bitmap bitmap, String imageUri, List hyperlinks, int sheetNumber, int sheetPage) {}
			public void onNewDocument(int result) {}
			public void onImageInserted(int result, int pageNumber) {}
			public void onDocumentSaved(int result) {}
			public void onDocumentClosed(int result) {}
		};
	}

	/** The queue runs each operation as an AsyncTask: wait for its results to reach the main thread. */
	public static void await(List<String> results, int count) throws InterruptedException {
		for (int i = 0; i < 500 && results.size() < count; i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
