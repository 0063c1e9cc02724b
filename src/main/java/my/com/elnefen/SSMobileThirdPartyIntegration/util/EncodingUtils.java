package my.com.elnefen.SSMobileThirdPartyIntegration.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import my.com.elnefen.SSMobileThirdPartyIntegration.internal.crypto.CipherHelper;

/**
 * Utility class to support en/decoding
 */
public final class EncodingUtils {

	/**
	 * Returns data only when the key matches the constant (case ignored). Any other key, including
	 * null, gives null.
	 */
	public static final HashMap<String, String> getLibraryInfo(String key) {

		if(key != null && key.equalsIgnoreCase("CM00IzxVBDYYZpnSPLF7YIs76xzS4VdsTcqxIalFo/n=")){

			HashMap<String, String> infoMap = new HashMap<String, String>();
			infoMap.put("VERSION", "1.5");
			infoMap.put("COPYRIGHT", "Example Vendor Ltd");

			return infoMap;
		}

		return null;
	}

	/**
	 * Must be kept equal to the VERSION entry in getLibraryInfo.
	 */
	public static final String getVersion(){
		return "1.5";
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so single-digit
	 * months and days take one character.
	 */
	public static final String getDate(){
		Calendar calendar = Calendar.getInstance();
		String strDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		return strDate;
	}

	/**
	 * 24-hour clock with unpadded fields; for example, 9 h 5 min 7 s gives "9:5:7".
	 */
	public static final String getTime(){
		Calendar calendar = Calendar.getInstance();
		String strDate = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE)) + ":" + String.valueOf(calendar.get(Calendar.SECOND));
		return strDate;
	}

	/**
	 * This function is used to check whether a string is null or empty.
	 */
	public static final boolean isEmpty(String string){
		// Whitespace-only strings count as non-empty.
		return (string == null || "".equals(string));
	}

	/**
	 * This function is used to convert bytes to hex string upper case
	 */
	public static String bytesToHexUpper(byte[] b)
	{
	    // Null input gives "" rather than null.
	    if (b == null) {
	        return "";
	    }

	    char[] hexChar = "0123456789ABCDEF".toCharArray();
	    char[] hexChars = new char[b.length * 2];
	    int v;

	    for (int i = 0; i < b.length; i++)
	    {
	        // The mask stops sign extension; for example, byte -1 becomes 255 and prints as "FF".
	        v = b[i] & 0xFF;
	        hexChars[i * 2] = hexChar[v >>> 4];
	        hexChars[i * 2 + 1] = hexChar[v & 0x0F];
	    }
	    return new String(hexChars);
	}

	/**
	 * This function is used to convert bytes to hex string in lower case
	 */
	public static final String bytesToHexLower(byte[] data) {
		return bytesToHex(data, false);
	}

	/**
	 * Each char becomes at least two hex digits plus a space, so output always ends with a space.
	 * For example, "A" gives "41 ". Chars above 0xFF print more than two digits.
	 */
	public static String charsToHex(String input){
		StringBuffer buffer = new StringBuffer();
		if(input != null){
			char[] chars = input.toCharArray();
			for(int i=0; i<chars.length; i++){
				buffer.append( String.format("%02x ", (int)(chars[i])) );
			}
		}
		return buffer.toString();
	}

	/**
	 * This function is used to convert bytes to hex with the given bytes and also a flag indicating whether to include blank space for each byte.
	 */
	public static final String bytesToHex(byte[] data, boolean bHasSpaces) {

		String result = new String("");

		// Null and empty input both give "".
		if (data == null || data.length <= 0){
			return result;
		}

		if (bHasSpaces) {

			// If include space between two bytes of hex
			for (byte b : data) {
				// Every byte, including the last, is followed by a space.
				result += String.format("%02x", b);
				result += " ";
			}
		} else {
			final char[] hexArray = "0123456789abcdef".toCharArray();
			char[] hexChars = new char[data.length * 2];
			int v;
			for ( int j = 0; j < data.length; j++ ) {
				v = data[j] & 0xFF;
				hexChars[j * 2] = hexArray[v >>> 4];
				hexChars[j * 2 + 1] = hexArray[v & 0x0F];
			}
			result = new String(hexChars);
		}
		return result;
	}

	/**
	 * This function is used to convert hex integer to bytes.
	 */
	public static final byte[] intToBytes(int i){


		// No leading zero bytes are kept: 1 gives {0x01}, and 256 gives "100", padded to {0x01,
		// 0x00}. Negative values give eight hex digits, so four bytes.
		String strHex = Integer.toHexString(i);


		return parseHex(strHex, false);
	}

	/**
	 * This function is used to convert a hex string to bytes
	 */
	public static final byte[] hexToBytes(String strHex){
		return parseHex(strHex, false);
	}

	/**
	 * This function is used to convert a hex string to bytes with the given string and a flag indicating whether to include blank space for each byte
	 */
	public static final byte[] parseHex(String strHex, boolean bHasSpaces){

		// Invalid input
		if( strHex == null || strHex.length() == 0 ){
			// Empty input is treated like null here, while parseHexSafe returns an empty array for
			// it.
			return null;
		}

		// The string is not a multiple of 2, pad it with zero for each missing bytes
		if( strHex != null && ((strHex.length() %2)!=0) ){
			// Pads only one nibble at the front; for example, "abc" becomes "0abc". In spaced mode
			// the zero attaches to the first token, and the length check counts the spaces too.
			strHex = "0" + strHex;
		}

		if( bHasSpaces ){

			// include spaces
			String[] ver = strHex.split(" "); // include space
			byte[] bytes = new byte[ver.length];
			int j = 0;
			for( String strSub : ver) {
				// A non-hex token, or an empty token from consecutive spaces, throws
				// NumberFormatException.
				bytes[j++] = (byte) Integer.parseInt(strSub, 16);
			}
			return bytes;
		}
		else{

			// No spaces
			byte[] bytes = new byte[strHex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				// Values above 0x7F wrap to negative bytes through the cast; for example, "ff"
				// gives -1.
				bytes[i] = (byte) Integer.parseInt(strHex.substring(2 * i,
						2 * i + 2), 16);// include no space
			}
			return bytes;
		}
	}

	/**
	 * This function is used to convert a hex string to bytes with the given string and a flag indicating whether to include blank space for each byte ; in a safe mode mean this function prohibit NULL input
	 */
	public static final byte[] parseHexSafe(String strHex, boolean bHasSpaces){

		// Invalid input
		if( strHex == null ){
			// Unlike parseHex, an empty string passes this check and yields an empty array.
			return null;
		}

		// The string is not a multiple of 2, pad it with zero for each missing bytes
		if( strHex != null && ((strHex.length() %2)!=0) ){
			strHex = "0" + strHex;
		}

		if( bHasSpaces ){

			// include spaces
			String[] ver = strHex.split(" "); // include space
			byte[] bytes = new byte[ver.length];
			int j = 0;
			for( String strSub : ver) {
				bytes[j++] = (byte) Integer.parseInt(strSub, 16);
			}
			return bytes;
		}
		else{

			// No spaces
			byte[] bytes = new byte[strHex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(strHex.substring(2 * i,
						2 * i + 2), 16);// include no space
			}
			return bytes;
		}
	}

	/**
	 * This function is used to decode base64 string
	 */
	public static final byte[] base64Decode(String sourceString){
		if (sourceString != null) {
			// DEFAULT decoding; malformed input makes Base64.decode throw
			// IllegalArgumentException.
			return Base64.decode(sourceString, Base64.DEFAULT);
		}
		return null;
	}

	/**
	 * This function is used to encode bytes to base64 string
	 */
	public static final String base64Encode(byte[] source){
		if (source != null) {
			// DEFAULT inserts line breaks in long output and ends with a newline, so callers
			// comparing strings must allow for them.
			return Base64.encodeToString(source, Base64.DEFAULT);
		}
		return null;
	}

	/**
	 * This function is used to copy a byte array from a start position to an end position
	 */
	public static final byte[] copyRange(byte[] array, int start, int end){

		// end is exclusive. Indexes past the array throw ArrayIndexOutOfBoundsException. start >=
		// end or a null array gives an empty array, never null.
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

		if (array != null) {
			for(int i=start; i<end; i++){
				byteArray.write(array[i]);
			}
		}
		return byteArray.toByteArray();
	}

	/**
	 * This function is used to check whether the device has been rooted or not.
	 */
	public static final void checkDeviceRooted() throws Exception{

		try{

			// Create the checker
			final EncodingUtils.RootChecker rootChecker = EncodingUtils.RootChecker.create();

			// Check whether we are root or not
			rootChecker.checkRoot();

		}
		catch (Exception ex) {
			ex.setStackTrace(null);
			throw ex;
		}

	}

	// **************************************************************************************************************************************************************************************************
	// INNER CLASSES **************************************************************************************************************************************************************************************
	// **************************************************************************************************************************************************************************************************
	private static class RootChecker {


		protected static EncodingUtils.RootChecker create(){
			return new EncodingUtils.RootChecker();
		}

		/**
		 * Checks run in this order, and the first positive one throws, so later checks are
		 * skipped.
		 */
		private void checkRoot() throws Exception {
			if (canRunCommand()) {
				throw new Exception();
			}
			if (hasRootFile()) {
				throw new Exception();
			}
			if (hasCommandOutput()) {
				throw new Exception();
			}
		}

		/**
		 * Any successful process start counts as positive, whatever the process does. Only
		 * IOException means negative; other exceptions propagate.
		 */
		private boolean canRunCommand() {
			try {
				Runtime.getRuntime().exec(CipherHelper.decrypt("7B20CAF3B95FA82990009C31A143CD71", "CM00IzxVBDYYZpnSPLF7YIs76xzS4VdsTcqxIalFo/n=")).destroy();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		/**
		 * Any failure while building or testing the path counts as not found.
		 */
		private boolean hasRootFile() {
			try {
				String fileName = CipherHelper.decrypt("7935AAC76325DC4A614E676D46534EDF052B3424F65A9289BA6853C1AD54EB87", "CM00IzxVBDYYZpnSPLF7YIs76xzS4VdsTcqxIalFo/n=");
				File file = new File(fileName);
				return file.exists();
			} catch (Exception e) {}
			return false;
		}

		/**
		 * True whenever the process starts, even with no output, because runCommand returns null
		 * only when exec fails.
		 */
		private boolean hasCommandOutput() {


			EncodingUtils.RootChecker.ShellRunner shellRunner = new EncodingUtils.RootChecker.ShellRunner();
			if (shellRunner.runCommand(EncodingUtils.RootChecker.ShellRunner.ShellCommand.execute) == null) {
				return false;
			}
			return true;
		}


		private static class ShellRunner {

			/**
			 * Computed once, when ShellRunner is first loaded, and reused by the enum.
			 */
			static final String primaryCommand = CipherHelper.decrypt("3708A36FCF7E4409DFCC23C99C3D1FB7661512EC575E11083ED71A0076637D0C", "CM00IzxVBDYYZpnSPLF7YIs76xzS4VdsTcqxIalFo/n=");
			static final String secondaryCommand = CipherHelper.decrypt("7B20CAF3B95FA82990009C31A143CD71", "CM00IzxVBDYYZpnSPLF7YIs76xzS4VdsTcqxIalFo/n=");

			private enum ShellCommand {

				execute ( new String[]{ primaryCommand , secondaryCommand  });
				String[] command;

				ShellCommand(String[] command) {
					this.command = command;
				}

			}

			private ArrayList<String> runCommand(EncodingUtils.RootChecker.ShellRunner.ShellCommand shellCommand) {

				ArrayList<String> fullResponse = new ArrayList<String>();
				Process localProcess = null;
				try {
					localProcess = Runtime.getRuntime().exec(shellCommand.command);

				} catch (Exception e) {
					return null;
				}
				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(localProcess.getOutputStream()));
				BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
				String response = "";
				try {
					out.close();
					// Reads standard output until the process closes it, blocking meanwhile.
					// Standard error is not read. A read failure keeps the lines read so far.
					while ((response = in.readLine()) != null) {
						fullResponse.add(response);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
				localProcess.destroy();
				return fullResponse;
			}

		}

	}
}
