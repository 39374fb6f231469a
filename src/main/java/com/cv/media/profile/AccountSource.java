/*
 * Supplies the string map of account values that AccountSession reads.
 */
package com.cv.media.profile;

import java.util.HashMap;

public interface AccountSource {
  HashMap<String,String> getAccountMap();
}
