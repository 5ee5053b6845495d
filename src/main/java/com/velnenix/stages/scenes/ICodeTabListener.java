/*
 * Declares two callbacks, one for a verified code and one for an inserted key card.
 */
package com.velnenix.stages.scenes;

public interface ICodeTabListener {
    public void onCodeVerified();
    public void onKeyCardInsert();
}
