/*
 * Sends HTTP requests with Apache Commons HttpClient and returns the response body as a String.
 * post and put send the params map as a JSON body, while get and delete encode it as a URL query
 * string. Every method builds a new client with the same timeouts, adds the header from
 * AddressUtil.getRequestHeader(), and releases the connection in a finally block. Only post passes
 * response headers back, to AddressUtil.handleResponseHeaders, and only after a 200 reply.
 */
package com.lanvatec.artemis.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import android.net.Uri;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

/**
 * http service util.
 *
 *
 */
public class HttpUtil {

	// post with json body
	@SuppressWarnings({ "resource", "deprecation" })
	public static String post(String url, Map<String, Object> params) {
		System.out.println("post-url" + url);
        // A null url returns null before any request is built.
        if (url == null) {
            return null;
        }
        String jsontext  = "";
        if(params != null){
            // JSONObject turns the map's entries into one JSON object; with a null map the body
            // stays an empty string.
            JSONObject json = new JSONObject(params);
            jsontext  = json.toString();
            System.out.println("params"+jsontext);
        }
        PostMethod post = new PostMethod(url);
        post.addRequestHeader(AddressUtil.getRequestHeader());
        post.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
        HttpClient client = new HttpClient();
        // Both values are milliseconds: up to 5000 to open the connection and 8000 waiting for
        // data on the socket.
        client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
        client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 8000);
        post.setRequestHeader("Content-Type", "application/json; charset=utf-8");
        if(jsontext != null){
        	post.setRequestEntity(new ByteArrayRequestEntity(jsontext.getBytes(), "UTF-8"));
        }
        try {
			// A status other than 200 still returns the response body, so callers get the server's
			// error text rather than null. Only a 200 reply passes its headers to
			// AddressUtil.handleResponseHeaders first.
			if(client.executeMethod(post)!=HttpStatus.SC_OK){
				System.out.println(post.getResponseBodyAsString());
				return post.getResponseBodyAsString();
			}else{
				AddressUtil.handleResponseHeaders(post.getResponseHeaders());
				System.out.println(post.getResponseBodyAsString());
				return post.getResponseBodyAsString();
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including both returns above, so the connection is always
			// released.
			post.releaseConnection();
		}
		// Reached only when executing or reading throws HttpException or IOException, and the
		// caller then gets null.
		return null;
	}

    // normal get
    public static String get(String url, Map<String, Object> params){
    	// Builds the query string by hand. Keys and values are URL-encoded, and a null value
    	// becomes the text "null".
    	System.out.println("get-url"+url);
		String p = "";
		if(params!=null){
			for(Iterator<String> it = params.keySet().iterator();it.hasNext();){
				String key = it.next();
				p += "&"+Uri.encode(key)+"="+Uri.encode(String.valueOf(params.get(key)));
			}
		}
		// The leading "&" is dropped. For example, {a=1} gives "url?a=1".
		if(p.length()>0) p = p.substring(1);
		// With no params the url ends in a bare "?".
		url = url+"?"+p;
		System.out.println("get请求地址"+url);
		HttpClient client = new HttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 8000);
        String result = "";
        GetMethod getMethod = new GetMethod(url);
        getMethod.addRequestHeader(AddressUtil.getRequestHeader());
        // DefaultHttpMethodRetryHandler lets HttpClient retry the GET after recoverable I/O
        // failures.
        getMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
        try {
            // A non-200 status is only logged. The body below is still read and returned.
            if(client.executeMethod(getMethod) != HttpStatus.SC_OK) {
                System.err.println("Method failed: " + getMethod.getStatusLine());
            }
            byte[] stream = getMethod.getResponseBody();
            // Decoded with the platform's default charset, while put and delete decode as UTF-8.
            result = new String(stream);
            System.out.println(result);
        } catch (HttpException e) {
            System.out.println("Please check your provided http address!");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            getMethod.releaseConnection();
        }
        // Returns "" rather than null when the request throws.
        return result;
   }

    // put

    public static String put(String url,  Map<String, Object> params){
    	System.out.println("put-url"+url);
        String jsontext  = "";
        if(params != null){
            JSONObject json = new JSONObject(params);
            jsontext  = json.toString();
            System.out.println("params"+jsontext);
        }
    	HttpClient client = new HttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 8000);
    	PutMethod putMethod = new PutMethod(url);
        putMethod.addRequestHeader(AddressUtil.getRequestHeader());
        putMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
        putMethod.setRequestHeader("Content-Type", "application/json; charset=utf-8");
        // With a null map the body is sent empty, since jsontext stays "".
        putMethod.setRequestEntity(new ByteArrayRequestEntity(jsontext.getBytes(), "UTF-8"));
    	try {
			// As in post, a non-200 reply returns its body as text. A 200 body is read as bytes
			// and decoded as UTF-8.
			if(client.executeMethod(putMethod) != HttpStatus.SC_OK) {
			    return putMethod.getResponseBodyAsString();
			}
			byte[] stream = putMethod.getResponseBody();
			return new String(stream,"UTF-8");
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			putMethod.releaseConnection();
		}
    	return null;
    }


    // delete
    public static String delete(String url,  Map<String, Object> params){
    	System.out.println("delete-url"+url);
    	String p = "";
		if(params!=null){
			for(Iterator<String> it = params.keySet().iterator();it.hasNext();){
				String key = it.next();
				p += "&"+Uri.encode(key)+"="+Uri.encode(String.valueOf(params.get(key)));
			}
		}
		// As in get, the leading "&" is dropped. For example, {id=3} gives the query "id=3".
		if(p.length()>0) p = p.substring(1);
    	
        String result = null;
        HttpClient client = new HttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 8000);
        DeleteMethod deleteMethod = new DeleteMethod(url);
        deleteMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
        deleteMethod.addRequestHeader(AddressUtil.getRequestHeader());
        // The encoded params become the method's query string, rather than being joined onto the
        // url text as get does.
        deleteMethod.setQueryString(p);
    	try {
			// Unlike post and put, a non-200 reply returns null here and its body is not read.
			if(client.executeMethod(deleteMethod) != HttpStatus.SC_OK) {
			    return result;
			}
			byte[] stream = deleteMethod.getResponseBody();
			result = new String(stream,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			deleteMethod.releaseConnection();
		}
    	// Also null when an exception was caught above.
    	return result;
    }

}
