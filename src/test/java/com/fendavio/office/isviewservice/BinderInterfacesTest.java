/*
 * Checks IThumbnail and IEncryptInterface through their Stub$Proxy classes, so each call goes out
 * and back the way a client in another process would send it. For the thumbnail test,
 * ThumbnailService gets a dynamic-proxy CoreConverter that logs every call into engineCalls and
 * answers getThumbnail with a 40x30 red bitmap. The encrypt test instead hands ServiceImageUtil a
 * proxied client that records what it receives. Each test runs on a new instance, so engineCalls
 * and the temporary folder start empty.
 */
package com.fendavio.office.isviewservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tf.thinkdroid.common.service.CoreConverter;
import com.tf.thinkdroid.common.service.ServiceImageUtil;
import com.tf.thinkdroid.common.service.ThumbnailService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** IThumbnail and IEncryptInterface as a client in another process calls them: through the proxy. */
@RunWith(RobolectricTestRunner.class)
public class BinderInterfacesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The engine the service hands the calls to; it answers a 40x30 red thumbnail. */
	private final List<String> engineCalls = new ArrayList<String>();
	/**
	 * Every call is logged as the method name, plus ":" and the first argument when there are
	 * arguments. getThumbnail returns the red bitmap, methods returning boolean get TRUE, and all
	 * others get null.
	 */
	private final CoreConverter engine = (CoreConverter) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {CoreConverter.class}, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					engineCalls.add(method.getName() + (args == null ? "" : ":" + args[0]));
					if (method.getName().equals("getThumbnail")) {
						Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
						bitmap.eraseColor(Color.RED);
						return bitmap;
					}
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				}
			});

	@Test
	public void thumbnailServiceWritesTheEnginesThumbnailForARemoteClient() throws Exception {
		ThumbnailService service = new ThumbnailService(RuntimeEnvironment.getApplication(), engine);
		// asInterface on a binder that lives in the same process returns that object itself, so a
		// local caller skips the proxy. The test therefore builds the Proxy by hand to go through
		// the transact path.
		assertSame(service, IThumbnail$Stub.asInterface(service));
		IThumbnail remote = new IThumbnail$Stub$Proxy(service);
		String target = new File(folder.getRoot(), "thumbs/doc.png").getPath();

		assertTrue(remote.initialize());
		assertEquals(target, remote.getThumbnail("/sdcard/doc.xls", target, 0));
		remote.unInitialize();

		// The log shows the service passing false to initialize and the document path to
		// getThumbnail, in that order.
		assertEquals("[initialize:false, getThumbnail:/sdcard/doc.xls, unInitialize]", engineCalls.toString());
		Bitmap written = BitmapFactory.decodeFile(target);
		assertEquals(40, written.getWidth());
		// Without an engine, getThumbnail returns null and writes nothing.
		assertNull(new ThumbnailService(RuntimeEnvironment.getApplication(), null).getThumbnail("/sdcard/doc.xls", target, 0));
	}

	@Test
	public void aRegisteredEncryptorGetsThePageInsteadOfAPlainFile() throws Exception {
		final List<String> received = new ArrayList<String>();
		// EnCrypt records the bitmap's size and the path it was given and answers with that path
		// plus ".enc". DeCrypt gives a blank bitmap of the asked size only for names that end in
		// ".enc", and null otherwise.
		IEncryptInterface$Stub client = new IEncryptInterface$Stub() {
			@Override
			public String EnCrypt(Bitmap bitmap, String value) {
				received.add(bitmap.getWidth() + "x" + bitmap.getHeight() + " " + value);
				return value + ".enc";
			}

			@Override
			public Bitmap DeCrypt(String value, int width, int height) {
				return value.endsWith(".enc") ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
			}
		};
		IEncryptInterface remote = new IEncryptInterface$Stub$Proxy(client);
		String page = new File(folder.getRoot(), "page1.png").getPath();

		// With an encryptor given, generateBitmapToPNGFile returns the encryptor's answer, and no
		// plain PNG is left at page.
		assertEquals(page + ".enc", ServiceImageUtil.generateBitmapToPNGFile(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), page, 1, remote, false));
		assertEquals("[20x10 " + page + "]", received.toString());
		assertTrue(!new File(page).exists());
		assertEquals(8, remote.DeCrypt(page + ".enc", 8, 6).getWidth());
		assertNull(remote.DeCrypt(page, 8, 6));

		// With null in the encryptor's place, the same call writes a PNG at page and returns that
		// path.
		assertEquals(page, ServiceImageUtil.generateBitmapToPNGFile(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), page, 1, null, false));
		assertNotNull(BitmapFactory.decodeFile(page));
	}
}
