/*
 * Callback contract with two methods, respond and actionSelected, each taking a String.
 */
package com.obrania.Interface;

public interface Communicator {
    public void respond(String data);
    public void actionSelected(String item);

}
