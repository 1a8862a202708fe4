/*
 * Forwards ad SDK log lines to logcat at error level, split into 3072-character pieces.
 */
package app.ads;

import android.util.Log;

import adlog.LogSink;

public final class AdLogSink implements LogSink {

    @Override
    public final void log(String level, String tag, String message) {
    	String[] messages;
    	// A null message still logs once, as the text null.
    	if (message == null) {
    	    messages = new String[1];
    	} else {
    	    // Splits long messages into chunks that fit into a single logcat entry
	        int chunkLength = 3072, numChunks = (message.length() / chunkLength + 1);
	        messages = new String[numChunks];
	    	// Example: 7000 characters give 7000/3072+1 = 3 pieces, ending at 3072, 6144 and 7000.
	    	for (int i = 0; i < numChunks; i++) {
	    	    messages[i] = message.substring(i * chunkLength
	            , Math.min((i + 1) * chunkLength, message.length()));
	    	}
    	}
        for (String msg : messages) {
            Log.e("MobileAds", "[" + level + "][" + tag + "] " + msg);
        }
    }
}
