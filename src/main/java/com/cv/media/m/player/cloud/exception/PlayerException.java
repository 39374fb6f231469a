/*
 * Runtime exception whose getMessage prefers the message given to the String constructor, and
 * falls back to RuntimeException's own message when that is null or empty.
 */
package com.cv.media.m.player.cloud.exception;

public class PlayerException extends RuntimeException{
    private String detailMessage;

    public PlayerException(){
        super();
    }
    @Override
    public String getMessage() {
        if (detailMessage != null && !detailMessage.equals("")) {
            return detailMessage;
        } else {
            return super.getMessage();
        }
    }
    public PlayerException(String message){
        super(message);
        this.detailMessage = message;
    }

    public PlayerException(Throwable throwable){
        // Only the cause's message goes to the superclass, so detailMessage stays null and
        // getMessage returns that message through super.
        super(throwable.getMessage());
    }
}
