/*
 * Callback that receives the finished Task once it has completed.
 */
package in.syridex.minsk.term.core;

public interface OnTaskCompleteListener
{
    public void onTaskComplete(Task task);
}
