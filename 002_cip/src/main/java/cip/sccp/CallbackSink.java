/*
 * Recorder listener callbacks; commands pass their message id to onRetry, onStateChange and
 * onComplete.
 */
package cip.sccp;

interface CallbackSink
{
    void onStart (int a_testId);
    
    void onRetry (int a_testId);

    void onStateChange (int a_testId, int a_parameter2);
    
    void onError (int a_testId, int a_status);
    
    void onComplete (int a_testId);

    void onFail (int a_testId);
}
