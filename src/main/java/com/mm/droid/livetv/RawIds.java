/*
 * Six int constants with consecutive values, from bootvideo at 2131820544 through lb_voice_success
 * at 2131820549.
 */
package com.mm.droid.livetv;

public final class RawIds {
   public static final int bootvideo=2131820544;
   public static final int keep=2131820545;
   public static final int lb_voice_failure=2131820546;
   public static final int lb_voice_no_input=2131820547;
   public static final int lb_voice_open=2131820548;
   public static final int lb_voice_success=2131820549;
}
