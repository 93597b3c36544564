/*
 * Tells whether the current Android user is unlocked, caching a positive answer. Before Android N
 * the cache starts true, so the check always passes there.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;
import android.util.Log;

public class DirectBootUtils {
	public static volatile boolean unlockedCache = (!isNougatOrLater());
	/**
	 * Created lazily, and dropped after a failure or once the user is found unlocked.
	 */
	public static UserManager userManager;
	  public static boolean isNougatOrLater() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	  }
	
	  @TargetApi(Build.VERSION_CODES.N)
	  public static boolean isUserUnlocked(Context context) {
	    // Unsynchronized fast path. Only a true result is ever cached, so a locked answer is
	    // always re-checked.
	    if (unlockedCache) {
	      return true;
	    }
	    synchronized (DirectBootUtils.class) {
	      if (unlockedCache) {
	        return true;
	      }
	
	      boolean unlocked = false;
	      // A second attempt is made if the user manager throws.
	      for (int attempt = 1; attempt <= 2; attempt++) {
	        if (userManager == null) {
	          userManager = context.getSystemService(UserManager.class);
	        }
	        UserManager manager = DirectBootUtils.userManager;
	        // With no UserManager service the user is assumed unlocked.
	        if (manager == null) {
	          unlocked = true;
	          break;
	        }
	        try {
	          // A user that is not running also counts as unlocked.
	          unlocked = manager.isUserUnlocked() || !manager.isUserRunning(Process.myUserHandle());
	        } catch (NullPointerException e) {
	          Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
	          // The manager is cleared so the retry fetches a fresh one.
	          userManager = null;
	          continue;
	        }
	
	        if (unlocked) {
	          userManager = null;
	        }
	        break;
	      }
	
	      if (unlocked) {
	        unlockedCache = unlocked;
	      }
	      return unlocked;
	    }
	  }

}
