/*
 * Null-tolerant wrapper around an HttpClientResponse. Each getter forwards to one response method,
 * and with no response it returns a fixed default: true for complete, false for failed and
 * truncated, 0 for length and empty strings otherwise. Getter names differ from the methods they
 * read; for example, getBody returns getUrl and getLength returns getRefreshMillis.
 */
package cip.service;

import device.http.HttpClientResponse;

public final class ResponseWrapper
{    
    private HttpClientResponse response = null;
    
    ResponseWrapper(HttpClientResponse response)
    {
        this.response = response;
    }
    
    boolean isComplete()
    {
        if(response!=null){
            return response.isExpired();
        }else{
            return true;
        }
    } 
    
    String getBody()
    {
        if(response!=null){
            return response.getUrl();
        }else{
              return "";
        }
    }
    
    boolean isFailed()
    {
        if(response!=null){
            return response.hasRefresh();
        }else{
            return false ;
        }
    }
    
    long getLength()
    {
        if(response!=null){
          return response.getRefreshMillis();
        }else{
            return (long)0;
        }
    }
    
    boolean isTruncated()
    {
        if(response!=null){
            return response.hasSendFile();
        }else{
            return false;
        }
    }
    
    String getUrl()
    {
        if(response!=null){
            return response.getSendFile();
        }else{
            return "";
        }
    }
    
    /**
     * The only way to tell a missing response from one whose values happen to equal the defaults.
     */
    boolean hasResponse()
    {
        return response!=null;
    }
}
