/*
 * Reads android.os.Build.SERIAL by reflection once, in the static initializer, and caches it for
 * getSerialNumber. The lookup is reflective so the class still loads where the field is absent,
 * and in that case, or on any other failure, getSerialNumber returns null.
 */
package com.nativex.advertiser;

import com.nativex.common.Log;

import java.lang.reflect.Field;

class SerialNumberFactory {	
	private static String serialNumber;
	
	//static initializer
	static {
		initSerialNumberCompatibility();
	}

	//getters
	public static String getSerialNumber() {
		return serialNumber;
	}

	private static void initSerialNumberCompatibility() {
		try { 
			//Accessing a non-existing field will throw one of the three exceptions below
			Class<?> serialNumberClass = Class.forName("android.os.Build");
			if (serialNumberClass != null) {
				Field f = serialNumberClass.getField("SERIAL");
				// SERIAL is static, so Field.get ignores the object passed to it.
				String value = (String)f.get(serialNumberClass);
				Log.d("Serial Number is: "+value);
				serialNumber = value;
			}
		}
		catch(ClassNotFoundException e) {
			Log.d("android.os.Build does not exist.  Cannot get SERIAL number.");
		}
		catch(SecurityException e){
			Log.d(
					"A security exception prevented the Serial Number from being retrieved.");
		}
		catch(NoSuchFieldException e){
			Log.d(
					"Serial Number field does not exist;  Must be an older os version.");

		}
		catch (Exception e){
			Log.d("Serial Number not found; Must be an older os version.");
		}
	}
}
