/*
 * Starts process-wide services when Android creates the application. It records itself in a static
 * field, passes its context to several singleton stores and the broadcast manager, configures the
 * image loader, and registers an HTTP push service under id 9. It then loads app configuration and
 * chooses the download folder. onTerminate undoes only the service registration, using the same
 * id.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import kr.co.cyvotec.naonmsgr.datastore.ChatroomBgDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager;
import kr.co.cyvotec.network.http.HttpServiceManager;

public class MsgrApplication extends Application {
	
	/**
	 * Assigned at the start of onCreate and null until then; nothing in this class clears it.
	 */
	public static MsgrApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		MsgrApplication.instance = this;
		ProfileImageStore.getInstance().setContext(this);
		PropertyDataStore.getInstance().setContext(this);
		ChatroomBgDataStore.getInstance().setContext(this);
		SkinColorStore.getInstance().setContext(this);
		BroadcastMessageManager.getInstance().setBroadcastContext(this);

		initImageLoader(getApplicationContext());
		
		Log.i("MsgrApplication", "onCreate!");
		// Service registration runs before configuration loading, and the download root is chosen
		// last, so code reached from these two calls does not yet see the folder set below.
		createService();
		CommonFun.loadAppConfigrations( this );
		// From Android 10 (API 29, Q) the folder is "/NaonMsgr" under the app's private files
		// directory; older versions put it under the root of external storage.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
			ConstStore.download_root = getFilesDir().toString() + "/NaonMsgr";
		else
			ConstStore.download_root = Environment.getExternalStorageDirectory().getAbsoluteFile().toString() + "/NaonMsgr";
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.i("MsgrApplication", "onTerminate!");
		removeService();
	}

	/**
	 * Must run before images are loaded through the ImageLoader singleton, since the configuration
	 * built here is handed to it by init.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "sampleclient/Cache");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
			.diskCacheExtraOptions(480, 800, null)
			.threadPoolSize(3) // default
			.threadPriority(Thread.NORM_PRIORITY - 1) // default
			.tasksProcessingOrder(QueueProcessingType.FIFO) // default
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
			.memoryCacheSize(2 * 1024 * 1024)
			.memoryCacheSizePercentage(13) // default
			.diskCache(new UnlimitedDiscCache(cacheDir))
			.diskCacheSize(50 * 1024 * 1024)
			.diskCacheFileCount(100)
			.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
			.imageDownloader(new BaseImageDownloader(context)) // default
			.imageDecoder(new BaseImageDecoder(true)) // default
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // default
			.build();

		ImageLoader.getInstance().init(config);
	}
	
	private void createService() {
		// The 9 passed here is the id that removeService uses, so the two must change together.
		HttpServiceManager.getInstance().addService( new HttpRequestManager.SendPushHttpService( 9 ) );
	}
	
	private void removeService() {
		HttpServiceManager.getInstance().removeService( 9 );
	}
}
