/*
 * Receives one string result through onResult.
 */
package dravovan;

public  interface ResultCallback
{
    public abstract void onResult(String result);
}
