/*
 * Keeps the installed app current by fetching an update description from one of several mirror
 * URLs, downloading the matching APK with resume support, and offering it for installation once
 * its MD5 and signing certificates match. A background UpdateWorker drives runUpdate, which
 * reports status text, progress and the ready APK path as Message objects posted to an
 * UpdateHandler. handleMessage passes these on to the manual dialog only while updateState is 3.
 * startCheck runs on the caller's thread and reads only the cached update.json, so it never
 * touches the network. A ReentrantLock keeps the update.json writer and reader apart, and
 * timestamps and network choices persist in a SharedPreferences file.
 */
package com.selnotix.cwealth.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.RequestQueueFactory;
import com.selnotix.cwealth.util.FileUtils;
import com.selnotix.cwealth.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("InflateParams") 
public class AutoUpdater {
	/**
	 * Used as the log tag for a few debug lines; most other lines log under logTag.
	 */
	static final String className = AutoUpdater.class.getSimpleName();
	
	String logTag = null;
	private String prefsName = null;
	/**
	 * Mirror list tried in order: urlIndex moves on by one after each failed update.json fetch and
	 * wraps back to 0 at urlCount.
	 */
	private String [] urls = null;
	private int urlIndex = 0;
	private int urlCount = 0;
	String cachedUrl = null;
	private String currentUrl = null;
	/**
	 * Minimum gap between two update.json downloads unless a download is forced; compared against
	 * the stored "UpdateJSON_download_time".
	 */
	private long updateInterval = 0;
	/**
	 * Minimum gap between two tip dialogs, measured from the stored "LastTipUpdateTime".
	 */
	private long tipInterval = 0;
	
	private Context context = null;
	private String accountId = null;
	private String deviceId = null;
	private String channelId = null;
	/**
	 * Compared against the version in update.json; stays 1 if the package lookup in the
	 * constructor fails.
	 */
	private int currentVersion = 1;
	private UpdateWorker updateThread = null;
	/**
	 * Shared by downloadUpdateJson and getUpdateInfo so update.json is never parsed while it is
	 * being replaced.
	 */
	private ReentrantLock lock = null;
	private UpdateHandler handler = null;
	/**
	 * Loaded from preferences in the constructor and changed through setNetwork; isNetworkReady
	 * uses them to decide whether a background update may run.
	 */
	private boolean useWifi = false;
	private boolean useCell = false;
	
	private TipUpdateDialog tipDialog = null;
	private ForceUpdateDialog forceDialog = null;
	private ManualUpdateDialog manualDialog = null;
	
	/**
	 * 0 idle, 1 force dialog shown, 2 tip dialog shown, 3 manual dialog shown; installApk resets
	 * it to 0.
	 */
	public int updateState = 0;
	
	/**
	 * Points at the most recently constructed updater, assigned first thing in the constructor.
	 */
	public static AutoUpdater instance = null;
	
	/**
	 * Message codes that handleMessage dispatches to the manual dialog's onStatus, onReady and
	 * onProgress.
	 */
	private final int MSG_STATUS = 100;
	private final int MSG_READY = 101;
	private final int MSG_PROGRESS = 102;
	
	public AutoUpdater(Context ctx,String acc,String dev,String chid)
	{
		instance = this;
		logTag = new String("AutoUpdate");
		prefsName = new String("autoupdate");
		urlIndex = 0;
		urlCount = 6;
		urls = new String[urlCount];
		urls[0] = new String("http://www.finapp-one.example/update/update.json");
		urls[1] = new String("http://www.finapp-two.example/update/update.json");
		urls[2] = new String("http://www.finapp-three.example/update/update.json");
		urls[3] = new String("http://update.finapp-two.example/update.json");
		urls[4] = new String("http://update.finapp-one.example/update.json");
		urls[5] = new String("http://update.finapp-three.example/update.json");
		currentUrl = urls[urlIndex];
		// 4 × 60 × 60 × 1000 = 14,400,000 ms; the tip interval below is 86,400,000 ms.
		updateInterval = 4 * 60 * 60 * 1000L; //4h
		tipInterval = 24 * 60 * 60 * 1000L; //24h
		
		context = ctx;
		accountId = acc;
		deviceId = dev;
		channelId = chid;
		updateThread = null;
		lock = new ReentrantLock();
		handler = new UpdateHandler(this);
		tipDialog = null;
		forceDialog = null;
		manualDialog = null;
		updateState = 0;
		currentVersion = 1;
		
		// If this lookup fails, currentVersion stays 1, so any update.json version above 1 counts
		// as newer.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
			currentVersion = packageInfo.versionCode;
			Logger2.info(logTag,String.format("VersionCode = %d VersionName = %s", packageInfo.versionCode,packageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.error(logTag, "AutoUpdate::Start analyze version fail " + e.getLocalizedMessage());
		}

		// Wi-Fi is allowed and cellular is refused by default until setNetwork stores other
		// values.
		SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
		useWifi = preferences.getBoolean("useWifi", true);
		useCell = preferences.getBoolean("useCell", false);
		Logger2.info(logTag,String.format("AutoUpdate() wifi = %b cell = %b", useWifi,useCell));
	}
	
	/**
	 * Packs the code, two ints and two strings (Bundle keys "str1" and "str2") into a Message and
	 * hands it to the handler, so the worker thread reports to the dialogs through handleMessage
	 * instead of calling them directly. Always returns 0.
	 */
	private int PostMessage(int what,int arg1,int arg2,String str1,String str2)
	{
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		Bundle bundle = new Bundle();
		bundle.putString("str1",str1);
		bundle.putString("str2",str2);
		msg.setData(bundle);
		handler.sendMessage(msg);
		return 0;
	}
	
	/**
	 * Downloads the APK into "<md5>.apk.download" through resumeDownload, then renames it to
	 * "<md5>.apk", the name getApkPath looks up later. Returns 0 only when the download, the MD5
	 * check and the signature check all pass, and -1 otherwise.
	 */
	private int downloadApk(UpdateInfo info)
	{
		int nRet = 0;
		
		String apk = getUpdateDir() + "/" + info.md5.toLowerCase(Locale.getDefault()) + ".apk";
		String temp = getUpdateDir() + "/" + info.md5.toLowerCase(Locale.getDefault()) + ".apk.download";
		
		// Account id, device id and the current time in milliseconds go in the query; the
		// timestamp makes every request URL distinct.
		String url = String.format(Locale.getDefault(),"%s?aid=%s&did=%s&t=%d",info.apkUrl,accountId,deviceId,Calendar.getInstance().getTimeInMillis());
		
		nRet = resumeDownload(url,temp,info.md5);
		Logger2.debug(className,"ManualUpdateDlg DownloadAPK nRet from wGetB = "+nRet);
		if(nRet == 0)
		{
			// Renamed before the check because hasSameSignature reads the final path; a
			// mismatching file is then deleted so getApkPath can never offer it.
			moveFile(new File(temp), new File(apk));
			if(!hasSameSignature(apk))
			{
				Logger2.error(logTag, "DownloadAPK signature mismatch file = " + apk);
				deleteRecursive(new File(apk));
				nRet = -1;
			}
		}
		else
			nRet = -1;
		
		return nRet;
	}
	
	/**
	 * True only when the archive parses, has at least one signature, declares this app's package
	 * name, and its signature array equals the installed package's element by element, in order
	 * and count.
	 */
	private boolean hasSameSignature(String apk)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk, PackageManager.GET_SIGNATURES);
		if(archive == null || archive.signatures == null || archive.signatures.length == 0)
			return false;
		if(!context.getPackageName().equals(archive.packageName))
			return false;
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.error(logTag, "hasSameSignature " + e.getLocalizedMessage());
			return false;
		}
	}
	
	/**
	 * The destination is cleared first so an existing file at that path cannot block the rename.
	 */
	private int moveFile(File from, File to)
	{
		deleteRecursive(to);
		from.renameTo(to);
		return 0;
	}
	
	/**
	 * Plain, non-resumable download used for update.json. It deletes the target, streams the body
	 * in 4096-byte chunks, and returns 0 on success or -1 on a malformed URL or any I/O error. The
	 * URL passes through RequestQueueFactory.rewrite before it is opened.
	 */
	private int downloadFile(String url,String path)
	{
		HttpURLConnection httpConn = null;
		RandomAccessFile file = null;
		InputStream input = null;
		byte [] buffer = null;
		int len = 0;
		int total = 0;
		
		Logger2.info(logTag, "wGetA: url = " + url);
		Logger2.info(logTag, "wGetA: file = " + path);
		
		deleteRecursive(new File(path));
		try {
			URL urlDown = new URL(RequestQueueFactory.rewrite(url));
			httpConn = (HttpURLConnection)urlDown.openConnection();
			file = new RandomAccessFile(path, "rw");
			input = httpConn.getInputStream();
			buffer = new byte[4096];
			
			while((len = input.read(buffer, 0, buffer.length)) > 0)
			{
				file.write(buffer,0,len);
				total = total + len;
			}
			
			Logger2.info(logTag,String.format("wGetA: status = success size = %d file = %s",total,file.getFilePointer(),path));
			file.close();
			input.close();
			
		} catch (MalformedURLException e) {
			Logger2.error(logTag, "wGetA e0 = " + e.getLocalizedMessage());
			return -1;
		} catch (IOException e) {
			Logger2.error(logTag, "wGetA e1 = " + e.getLocalizedMessage());
			return -1;
		}

		return 0;
	}
	
	/**
	 * Resumable download. The bytes go to path+".main", and ResumeConfig keeps the byte offset and
	 * expected MD5 in path+".conf". The Range header and file.seek use the same saved offset, so
	 * new bytes land right after those already stored. After an MD5 match the data file becomes
	 * path and gets mode 775. After a mismatch both helper files are deleted so the next attempt
	 * starts from offset 0. Returns 0 on success and -1 otherwise.
	 */
	private int resumeDownload(String url,String path,String md5)
	{
		HttpURLConnection httpConn = null;
		int len = 0;
		byte [] buffer = null;
		RandomAccessFile file = null;
		InputStream input = null;
		int filesize = 0;
		
		String file_temp = path+".main";
		String file_conf = path+".conf";
		
		ResumeConfig config = new ResumeConfig(this,file_conf,md5);
		config.load();
		
		Logger2.info(logTag, "wGetB url = " + url);
		Logger2.info(logTag, "wGetB file = " + path);
		Logger2.info(logTag, "wGetB main = " + file_temp);
		Logger2.info(logTag, "wGetB conf = " + file_conf);
		
		
		
		try {
			URL urlDown = new URL(RequestQueueFactory.rewrite(url));
			httpConn = (HttpURLConnection)urlDown.openConnection();
			file = new RandomAccessFile(file_temp, "rw");
			
			// continue from the offset saved in the .conf file
			httpConn.setRequestProperty("Range", String.format("bytes=%d-",config.position));
			// The seek must match the Range start, or resumed bytes would overwrite or leave gaps
			// in the partial file.
			file.seek(config.position);
			
			Logger2.info(logTag,String.format("wGetB: StartPos = %d",config.position)); 
			
			input = httpConn.getInputStream();
			// getContentLength is -1 when the server sends no length; progress is then not
			// reported at all.
			filesize = httpConn.getContentLength();
			
			
			buffer = new byte[4096];
			
			while((len = input.read(buffer, 0, buffer.length)) > 0)
			{
				file.write(buffer,0,len);
				config.position = config.position + len;
				
				if(filesize > 0)
				{
					// Example on a fresh download: 4096 bytes written of a filesize of 8192 gives
					// 4096 × 100 / 8192 = 50.
					int percent = (int)(config.position * 100 / (long)filesize);
					PostMessage(MSG_PROGRESS, 0, 0, ""+percent, null);
				}
				
				// Saving the offset after every chunk means an interrupted transfer loses at most
				// one buffer of progress.
				config.save();
			}
			
			file.close();
			input.close();
			
			String md5New = FileUtils.getFileMd5(new File(file_temp));
			
			// Both sides are lower-cased, so a hex digest in either case matches.
			if(md5New.toLowerCase(Locale.getDefault()).equals(config.md5.toLowerCase(Locale.getDefault())) == true)
			{
				deleteRecursive(new File(path));
				deleteRecursive(new File(file_conf));
				File tempFile = new File(file_temp);
				tempFile.renameTo(new File(path));
				
				this.changeMode(path);
				Logger2.info(logTag, "wGetB: status = success file = " + path);
				return 0;
			}
			else
			{
				deleteRecursive(new File(file_temp));
				deleteRecursive(new File(file_conf));
				
				Logger2.error(logTag,String.format("AutoUpdate::wGetB status = md5fail wish = %s current = %s",config.md5,md5New));
			}
			
		} catch (MalformedURLException e) {
			Logger2.error(logTag, "wGetB e0 = " + e.getLocalizedMessage());
		} catch (IOException e) {
			Logger2.error(logTag, "wGetB e1 = " + e.getLocalizedMessage());
		}
		
		return -1;
	}
	
	/**
	 * Returns the cached "<md5>.apk" path only if that file exists and passes hasSameSignature; a
	 * file that fails the check is deleted. Otherwise returns null.
	 */
	private String getApkPath(String updateMd5)
	{
		String apk = getUpdateDir() + "/" + updateMd5.toLowerCase(Locale.getDefault()) + ".apk";
		
		File file = new File(apk);
		if(file.isFile() == false)
			apk = null;
		else if(!hasSameSignature(apk))
		{
			Logger2.error("AutoUpdate", "GetUpdateAPK::signature mismatch file = " + apk);
			deleteRecursive(file);
			apk = null;
		}
		else
		{
			Logger2.info("AutoUpdate", "GetUpdateAPK::strAPKFile = " + apk);
		}
		return apk;
	}
	
	/**
	 * Depth-first: children are removed before their directory. A path that does not exist is left
	 * alone, and an empty or unlistable directory is deleted directly.
	 */
	private void deleteRecursive(File path)
	{
		if(path.isFile())
			path.delete();
		else if(path.isDirectory())
		{
			File [] files = path.listFiles();
			if(files != null && files.length != 0)
			{
				for(int i = 0;i < files.length;i++)
				{
					deleteRecursive(files[i]);
				}
				path.delete();
			}
			else
			{
				path.delete();
			}
		}
	}
	
	/**
	 * Runs "chmod 775" on the path as a child process, then waits on the process object with a 10
	 * second timeout. Returns -1 if the process cannot start or the wait is interrupted, and 0
	 * otherwise.
	 */
	private int changeMode(String path)
	{
		String [] args = {"chmod","775",path};
		ProcessBuilder builder = new ProcessBuilder(args);
		
		try {
			Process process = builder.start();
			
			synchronized(process)
			{
				process.wait(10000);
			}
		} catch (IOException e) {
			Logger2.info(logTag,"ChangeMode 1: ec = "+e.getMessage());
			return -1;
		} catch (InterruptedException e) {
			Logger2.info(logTag,"ChangeMode 2: ec = "+e.getMessage());
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Returns 1 when a new update.json was fetched, parsed and installed; 0 when skipped because
	 * the interval has not passed; -1 on download or parse failure, after moving to the next
	 * mirror.
	 */
	private int downloadUpdateJson(boolean bRightNow)
	{
		Logger2.debug(logTag,"tnt__ init__ down");
		int nRet = 0;
		SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
		long currentTime = Calendar.getInstance().getTimeInMillis();
		long nDownTime = preferences.getLong("UpdateJSON_download_time", 0);
		int firstUpdate = preferences.getInt("FirstUpdate",1);
		
		// Runs when forced, when the stored time lies in the future (clock set back), or when at
		// least updateInterval has passed. Example: last fetch 10:00, now 13:00 is 3 h < 4 h, so
		// skipped; at 14:00 it downloads.
		if(bRightNow || (nDownTime >= currentTime) || (currentTime-nDownTime >= updateInterval))
		{
			String strFull = getUpdateDir() + "/update.json";
			String strTemp = getUpdateDir() + "/update.json.download";
			
			Logger2.debug(logTag,"tnt__ init__ down__  strTemp = "+strTemp);
			
			// firstflag is 1 until the first successful fetch clears "FirstUpdate"; urlid reports
			// which mirror served the request.
			String url = String.format(Locale.getDefault(),"%s?ver=%d&app=%s&aid=%s&did=%s&chid=%s&firstflag=%d&t=%d&urlid=%d",currentUrl,currentVersion,
				AppConstants.APP_TYPE.getCode(),accountId,deviceId,channelId,firstUpdate,currentTime,urlIndex);
			
			if(downloadFile(url,strTemp) == 0)
			{
				UpdateInfo updateInfo = new UpdateInfo(this);
				// The temp file is parsed before replacing update.json, so a broken download never
				// overwrites the cached copy.
				if(updateInfo.parse(strTemp) == 0)
				{
					try
					{
						// Held while the file is renamed and the timestamp committed, so
						// getUpdateInfo sees either the old or the new file.
						lock.lock();
						
						moveFile(new File(strTemp), new File(strFull));
						SharedPreferences.Editor editor = preferences.edit();
						editor.putLong("UpdateJSON_download_time", currentTime);
						if(firstUpdate != 0)
							editor.putInt("FirstUpdate",0);
						editor.commit();
					} finally {
						lock.unlock();
					}
					
					nRet = 1;
				}
				else
				{
					// switch to the next mirror for the following attempt
					urlIndex++;
					// Example: a failure on index 5 wraps urlIndex to 0, so the next attempt uses
					// the first mirror again.
					if(urlIndex >= urlCount)
						urlIndex = 0;
					currentUrl = urls[urlIndex];
					Logger2.error(logTag, "AutoUpdate::DownloadUpdateJSON parse update.json fail");
					Logger2.error(logTag,"Will use url = "+currentUrl);
					nRet = -1;
				}
			}
			else
			{
				// The same mirror rotation applies when the download itself fails.
				urlIndex++;
				if(urlIndex >= urlCount)
					urlIndex = 0;
				currentUrl = urls[urlIndex];
				Logger2.error(logTag, "AutoUpdate::DownloadUpdateJSON could not download update.json");
				nRet = -1;
			}
		}
		else
		{
			Logger2.info(logTag,String.format("AutoUpdate::DownloadUpdateJSON bRightNow = " +
					"false nCurrentTime = %ds nDownTime = %ds",currentTime/1000,nDownTime/1000));
		}

		return nRet;
	}
	
	/**
	 * Parses the cached update.json under the lock; returns null when the file is missing or does
	 * not parse.
	 */
	private UpdateInfo getUpdateInfo()
	{
		UpdateInfo updateInfo = null;
		
		Logger2.debug(logTag,"tnt__ init__ get");
		
		String strUpdateJSONFile = getUpdateDir() + "/update.json";
		
		Logger2.debug(logTag,"tnt__ init__ get__ strUpdateJSONFile = "+strUpdateJSONFile);
		
		try {
			lock.lock();
			
			File file = new File(strUpdateJSONFile);
			if(file.isFile())
			{
				UpdateInfo objUpdateInfo = new UpdateInfo(this);
				if(objUpdateInfo.parse(strUpdateJSONFile) == 0)
					updateInfo = objUpdateInfo;
			}
		} finally {
			lock.unlock();
		}

		return updateInfo;
	}
	
	/**
	 * Uses only cached data and already-downloaded APKs. A disallowed current version takes
	 * priority and shows the force dialog; otherwise a newer version may show a tip dialog.
	 * Returns -1 only when no update info is cached, and 0 whether or not a dialog appears.
	 */
	private int startCheck(final Activity activity)
	{
		int nRet = 0;
		
		UpdateInfo updateInfo = getUpdateInfo();
		if(updateInfo == null)
		{
			Logger2.error(logTag, "AutoUpdate::StartCheck GetUpdateJSON return null, cancel force check");
			nRet = -1;
		}
		else if(updateInfo.isVersionAllowed(currentVersion) == false)
		{
			Logger2.info(logTag,String.format("AutoUpdate::StartCheck needforceupdate version = %d",currentVersion));
			
			final String strNewVersionAPK = this.getApkPath(updateInfo.md5);
			if(strNewVersionAPK != null)
			{
				Logger2.info(logTag,String.format("AutoUpdate::StartCheck fireforceupdate apk=%s",strNewVersionAPK));
				
				forceDialog = new ForceUpdateDialog(this,activity, strNewVersionAPK);
				forceDialog.show();
				
				updateState = 1;
			}
			else
			{
				Logger2.info(logTag,String.format("AutoUpdate::StartCheck needforceupdate GetUpdateAPK = null"));
			}
		}
		else if(updateInfo.version > currentVersion)
		{
			Logger2.info(logTag,String.format("AutoUpdate::StartCheck havenewversion version = %d newversion = %d",currentVersion,updateInfo.version));
			
			final String strNewVersionAPK = this.getApkPath(updateInfo.md5);
			if(strNewVersionAPK != null)
			{
				boolean bFireTip = false;
				SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
				long nLastTime = preferences.getLong("LastTipUpdateTime", 0);
				long nCurrentTime = Calendar.getInstance().getTimeInMillis();
				// Fires when the last tip lies in the future or more than 24 h back. Example: a
				// tip shown 20 h ago is skipped, one shown 25 h ago fires again. The new time is
				// stored before the dialog is shown.
				if(nLastTime > nCurrentTime || nLastTime < nCurrentTime - tipInterval)
				{
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong("LastTipUpdateTime", nCurrentTime);
					editor.commit();
					bFireTip = true;
				}
				else
				{
					Logger2.info(logTag,String.format("AutoUpdate::StartCheck nextfiretipupdate " +
							"LastTime = %d CurrentTime = %d apk=%s",nLastTime,nCurrentTime,strNewVersionAPK));
					bFireTip = false;
				}
				
				if(bFireTip)
				{
					Logger2.info(logTag,String.format("AutoUpdate::StartCheck firetipupdate apk=%s",strNewVersionAPK));
					
					tipDialog = new TipUpdateDialog(this,activity, strNewVersionAPK);
					tipDialog.show();
					
					updateState = 2;
				}
			}
			else
			{
				Logger2.info(logTag,String.format("AutoUpdate::StartCheck havenewversion GetUpdateAPK = null"));
			}
		}
		else
		{
			Logger2.info(logTag,String.format("AutoUpdate::StartCheck nonewversion version = %d",currentVersion)); 
		}
		
		return nRet;
	}
	
	/**
	 * Uses a per-app-type folder on external storage when it is mounted, otherwise the private
	 * "autoupdate" app directory. A plain file sitting at the path is deleted and replaced by a
	 * directory. chmod runs only on a private directory that was just created.
	 */
	private String getUpdateDir()
	{
		String strUpdatePath = null;
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			strUpdatePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/finapp/update/"+AppConstants.APP_TYPE.getCode();
			
			File path = new File(strUpdatePath);
			if(path.exists())
			{
				if(!path.isDirectory())
				{
					deleteRecursive(path);
					path.mkdirs();
				}
			}
			else
			{
				path.mkdirs();
			}
		}
		else
		{
			strUpdatePath = context.getDir("autoupdate", Context.MODE_PRIVATE).getAbsolutePath();
			File path = new File(strUpdatePath);
			boolean bFirst = false;

			if(path.exists())
			{
				if(!path.isDirectory())
				{
					deleteRecursive(path);
					path.mkdirs();
					bFirst = true;
				}
			}
			else
			{
				path.mkdirs();
				bFirst = true;
			}
			
			if(bFirst)
			{
				changeMode(strUpdatePath);
			}
		}
		
		return strUpdatePath;
	}
	
	/**
	 * True when cellular is allowed and the mobile network is connected, or Wi-Fi is allowed and
	 * connected. A missing NetworkInfo stays UNKNOWN and counts as not connected.
	 */
	private boolean isNetworkReady()
	{
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = NetworkInfo.State.UNKNOWN;;
		NetworkInfo.State wifi = NetworkInfo.State.UNKNOWN;
		
		NetworkInfo ni = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		if(ni != null)
			mobile = ni.getState();

		ni = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(ni != null)
			wifi = ni.getState();
		
		if(useCell && mobile == NetworkInfo.State.CONNECTED)
			return true;
		
		if(useWifi && wifi == NetworkInfo.State.CONNECTED)
			return true;
		
		return false;
	}
	
	/**
	 * Shows any due dialog from the cache first, then starts the background worker once; later
	 * calls reuse the same thread.
	 */
	public int checkUpdate(final Activity activity)
	{
		startCheck(activity);
		
		if(updateThread == null)
		{
			updateThread = new UpdateWorker(this);
			updateThread.start();
		}
		
		return 0;
	}
	
	/**
	 * Resets updateState even when apk is null, in which case nothing else happens. Otherwise it
	 * opens the package installer on a file URI, with FLAG_ACTIVITY_NEW_TASK added to the intent.
	 */
	public int installApk(final Activity activity,String apk)
	{
		updateState = 0;
		
		if(apk != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setDataAndType(Uri.fromFile(new File(apk)), "application/vnd.android.package-archive");
	        activity.startActivity(intent);
		}
		
		return 0;
	}
	
	/**
	 * Messages are forwarded only while the manual dialog is active (state 3); in any other state
	 * they are logged and dropped.
	 */
	public int handleMessage(Message msg)
	{
		Logger2.debug(className,"HandleMessage msg.what = "+msg.what);
        
        if(updateState == 3)
        {
        	if(msg.what == this.MSG_STATUS)
        		manualDialog.onStatus(msg);
        	else if(msg.what == this.MSG_PROGRESS)
        		manualDialog.onProgress(msg);
        	else if(msg.what == this.MSG_READY)
        		manualDialog.onReady(msg);
        }
		return 0;
	}
	
	/**
	 * Worker entry point. It tries a normal interval-gated update.json fetch, forces one if no
	 * usable cache exists, then checks the network rules unless bManual is set. It reuses a cached
	 * APK or downloads one, posting status and a ready path. Returns 0 or -1.
	 */
	public int runUpdate(boolean bManual)
	{
		int nRet = 0;
		
		Logger2.debug(className,"RealWork start bManual = "+bManual);
		
		PostMessage(MSG_STATUS,0,0,"正在更新....", "");
		
		downloadUpdateJson(false);
		
		UpdateInfo updateInfo = getUpdateInfo();
		if(updateInfo == null)
		{
			// Forced fetch: a missing or unparseable cache would otherwise block updating until
			// the interval passes.
			downloadUpdateJson(true);
			updateInfo = getUpdateInfo();
		}
		
		if(updateInfo == null)
		{
			PostMessage(MSG_STATUS,0,0,"无法下载配置文件，请检查网络是否可用", "");
			Logger2.error(logTag, "AutoUpdate::RealWork could not get update.json");
			nRet = -1;
		}
		else if(bManual || isNetworkReady())
		{
			if(updateInfo.version > currentVersion)
			{
				String strNewVersionAPK = this.getApkPath(updateInfo.md5);
				if(strNewVersionAPK != null)
				{
					PostMessage(MSG_STATUS,0,0,"升级包已经就绪启动更新", "");
					PostMessage(MSG_READY,0,0,strNewVersionAPK, "");
					Logger2.info(logTag, "AutoUpdate::RealWork APK is ready md5 = "+updateInfo.md5.toLowerCase(Locale.getDefault()));
				}
				else
				{
					PostMessage(MSG_STATUS,0,0,"正在获取升级包", "");
					if(downloadApk(updateInfo) == 0)
					{
						Logger2.info("AutoUpdate", "DownloadAPK done");
							
						// Resolved again through getApkPath so the ready message carries the final
						// ".apk" path after the rename.
						String strAPKFile = this.getApkPath(updateInfo.md5);
							
						PostMessage(MSG_STATUS,0,0,"升级包已经就绪启动更新", "");
						PostMessage(MSG_READY,0,0,strAPKFile, "");
						
						Logger2.info(logTag, "AutoUpdate::RealWork DownloadAPK success md5 = "+updateInfo.md5.toLowerCase(Locale.getDefault()));
						
					}
					else
					{
						Logger2.info(logTag,"AutoUpdate::RealWork DownloadAPK fail md5 = "+ updateInfo.md5.toLowerCase(Locale.getDefault()));
						
						nRet = -1;
					}
				}
			}
			else
			{
				Logger2.debug(className,"RealWork SendMessage 当前一是最新版本");
				PostMessage(MSG_STATUS,0,0,"已经是最新版本，无需更新","");
				Logger2.info(logTag, "AutoUpdate::RealWork there is no new version");
			}
		}
		else
		{
			PostMessage(MSG_STATUS,0,0,"网络暂时不可用", "");
			Logger2.error(logTag, "AutoUpdate::RealWork network is not ready ...");
			nRet = -1;
		}

		return nRet;
	}
	
	/**
	 * Updates the in-memory flags and persists them, so the next constructor loads the same
	 * choice.
	 */
	public int setNetwork(boolean wifi,boolean cell)
	{
		useWifi = wifi;
		useCell = cell;
		
		SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("useWifi", useWifi);
		edit.putBoolean("useCell", useCell);
		edit.commit();
		Logger2.info(logTag,String.format("AutoUpdate::SetNetwork wifi = %b cell = %b", useWifi,useCell));
		return 0;
	}
	
	/**
	 * Shows the manual dialog and sets state 3 before waking the worker, so its first status
	 * messages already reach the dialog. updateThread must already exist, meaning checkUpdate has
	 * run before this call.
	 */
	public int manualCheck(final Activity activity)
	{
		System.out.println("_tnt_____ManualCheck");
		
		manualDialog = new ManualUpdateDialog(this,activity);
		manualDialog.show();
		updateState = 3;
		
		updateThread.wakeUp();
		
		return 0;
	}
}
