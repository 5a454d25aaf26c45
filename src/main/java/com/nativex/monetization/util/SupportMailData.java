/*
 * Builds a plain-text support report of app and device identifiers and hands it to an email
 * chooser. sendEmail first fills the string fields through setLogDetails, then asks getFileStream
 * to write them to a file on external storage and attach its Uri; if that yields null, the same
 * text is put in the message body instead. The fields are state shared by these steps, so
 * getLogDetails reads whatever setLogDetails last assigned. Most failures are logged rather than
 * thrown.
 */
package com.nativex.monetization.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.nativex.advertiser.Device;
import com.nativex.advertiser.DeviceManager;
import com.nativex.common.Log;
import com.nativex.monetization.manager.MonetizationSharedDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SupportMailData {

	private final static String SUPPORT_MAIL = "support@helpdesk.example";
	private String datetime;
	private String appId;
	private String deviceId;
	private String androidDeviceId;
	private String androidId;
	private String serialnumber;
	private String maclan;
	private final static String filename = "log.txt";

	/**
	 * Uses the default locale's date format, so the text differs from device to device.
	 */
	private String getDate() {
		return DateFormat.getDateInstance().format(new Date());
	}

	/**
	 * 24-hour clock, so a quarter past two in the afternoon prints as 14:15.
	 */
	private String getTime() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	public void sendEmail(Context context) {
		// set the log details.
		setLogDetails(context);

		// create the intent to send the email.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { SUPPORT_MAIL });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Support Request (SampleVendor)");

		// get the file attachment...
		Uri uri = getFileStream(context);
		if (uri != null) {
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			Log.e("SupportMailData: Creating file stream to set as attachment failed. Sending log as text.");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getLogDetails());
		}

		// start the email client.
		try {
			// If no activity can handle the chooser, the ActivityNotFoundException is caught and
			// logged, so the call simply returns.
			context.startActivity(Intent.createChooser(emailIntent, "Email:"));
		} catch (ActivityNotFoundException ex) {
			Log.d("OfferwallBottomBar: SendMail positive click. "
					+ ex.toString());
		}

	}

	/**
	 * Concatenating a field that was never set gives the text "null" rather than an exception.
	 */
	private String getLogDetails() {
		return datetime + "\n" + appId + "\n" + deviceId + "\n"
				+ androidDeviceId + "\n" + androidId + "\n" + serialnumber
				+ "\n" + maclan + "\n\n";
	}

	private void setLogDetails(Context context) {
		String appName = MonetizationSharedDataManager.getApplicationName();
		Device device = DeviceManager.getDeviceInstance(context);

		// If a device getter throws partway through, the fields before it hold new values and the
		// rest keep their earlier ones, which are null on a first call.
		try {
			datetime = "[" + getDate() + " " + getTime() + "]" + "[" + appName
					+ "]";

			appId = "AppId: [" + MonetizationSharedDataManager.getAppId() + "]"
					+ " " + "Version:" + " " + "[" + device.getOsVersion()
					+ "]";

			deviceId = "DeviceId: [" + device.getDeviceId() + "]";

			androidDeviceId = "AndroidDeviceId: ["
					+ device.getAndroidDeviceID() + "]";

			androidId = "AndroidId: [" + device.getAndroidID() + "]";

			serialnumber = "SerialNumber: [" + device.getAndroidSerialNumber()
					+ "]";

			maclan = "WLANMAC: [" + device.getWlanMacAddress() + "]";
		} catch (Exception e) {
			Log.d("OfferwallBottomBar: Unexpected exception caught in setLogDetails()");
			e.printStackTrace();
		}
	}

	private Uri getFileStream(Context context) {
		try {
			if (isExternalStorageAvailable(context)) {
				File baseFilePath = Environment.getExternalStorageDirectory();

				// Setup the file path
				File outputFile = new File(baseFilePath + "/" + filename);
				// FileOutputStream truncates an existing file, so each report replaces the
				// previous one rather than being appended.
				if (!outputFile.exists()) {
					outputFile.createNewFile();
				}

				// Write the output to the file.
				FileOutputStream file = new FileOutputStream(outputFile);
				try {
					file.write(getLogDetails().getBytes());
					file.flush();
				} finally {
					file.close();
				}

				// Create the URI from the file
				return Uri.fromFile(outputFile);
			}
		} catch (Exception e) {
			Log.e("SupportMailData: cannot write to file", e);
		}

		// Reached when the storage check fails or writing throws, which makes sendEmail fall back
		// to EXTRA_TEXT.
		return null;
	}

	private boolean isExternalStorageAvailable(Context context) {
		// check permission
		int res = context
				.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		if (res == PackageManager.PERMISSION_DENIED) {
			Log.e("SupportMailData: No permission to write to external storage");
			return false;
		}

		// check to see if the card is available.
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as writable, so a read-only mount also returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			Log.e("SupportMailData: The SDCard is not available for writing");
		}

		return false;
	}
}
