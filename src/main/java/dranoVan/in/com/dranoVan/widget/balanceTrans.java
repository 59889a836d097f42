/*
 * Adjusts and reads the current Parse user's coin count stored under Configs.USER_COINS, parsing
 * the stored value's text as an int each time. upBalance and downBalance write the new total and
 * save it in the background without waiting for the result. An MD5 hex helper sits alongside.
 */
package dranoVan.in.com.dranoVan.widget;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import dranoVan.in.com.dranoVan.Configs;

public class balanceTrans {

	public int REQCOINS = 0;

	public int upBalance(int up) {

		int status = 1;

		ParseUser currUser = ParseUser.getCurrentUser();
		
		String curcoins = currUser.get(Configs.USER_COINS).toString();
		
		// Stored 40 plus up 10 writes 50; the status returned below is 1 whatever the save later
		// reports.
		int totcoins = up + Integer.parseInt(curcoins);
		
		currUser.put(Configs.USER_COINS, totcoins);
		
		currUser.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {

			}
		});

		return status;

	}

	public int downBalance(int down) {

		int status = 1;

		ParseUser currUser = ParseUser.getCurrentUser();
		
		String curcoins = currUser.get(Configs.USER_COINS).toString();
		
		// Stored 40 minus down 15 writes 25.
		int totcoins = Integer.parseInt(curcoins) - down;
		
		currUser.put(Configs.USER_COINS, totcoins);
		
		currUser.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {

			}
		});

		return status;

	}

	public int getBalance() {
		
		ParseUser currUser = ParseUser.getCurrentUser();
		
		String curcoins = currUser.get(Configs.USER_COINS).toString();
		
		return Integer.parseInt(curcoins);

	}

	
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			// getBytes without a charset uses the platform default, so the hash of non-ASCII text
			// depends on it.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads one-digit bytes so each gives two characters, e.g. 0x0A becomes "0a", for
				// 32 characters in all.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
