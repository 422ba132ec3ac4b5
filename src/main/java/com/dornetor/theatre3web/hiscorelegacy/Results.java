/*
 * Reports results to the page hosting an applet by using the URL in the "hiscore_prog" parameter.
 * It either opens that URL with a query string (GET) or posts the same string through a
 * URLConnection (POST), and it adds an MD5 check value built from the results and a secret.
 * showResultScreen opens the "result_url" page. A missing parameter or the value "NO_HISCORE"
 * makes the call do nothing, and relative URLs are resolved against the applet code base.
 */
package com.dornetor.theatre3web.hiscorelegacy;

import com.dornetor.theatre3web.math.MD5;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;

// antaa tuloksen applet -muotoilussa
public class Results{

	// tulosten välitystapa
	public static final int METHOD_GET=0,METHOD_POST=1;
	/**
	 * Static and shared, so the method applies to every sendResults call.
	 */
	public static int method=METHOD_GET;


	private static String  composeNameValuePair(String n,int s){
		return n+"="+s;
	}
	
	/**
	 * Values starting with "http", "file" or "/" are returned unchanged; anything else, such as
	 * "score.php", gets the code base string prefixed.
	 */
	private static String getFixedHiscoreUrl(Applet a, String url){
		if( url.startsWith("http")
			|| url.startsWith("file")
			|| url.startsWith("/")
			){
			// absolute url
			return url;
		}else{
			// relative to applet path
			return a.getCodeBase() + url;
		}
	}

	/**
	 * extraParamForUrl is concatenated directly, so passing null appends the text "null".
	 */
	public static void showResultScreen(Applet a, String extraParamForUrl){
		String res=a.getParameter("result_url");
		if(res==null || res.equals("NO_HISCORE")) return;

		res = getFixedHiscoreUrl(a, res);

		try{
			URL kohde=new URL(res + extraParamForUrl);
			a.getAppletContext().showDocument(kohde,a.getParameter("target_frame"));
		}catch(Exception e){
			e.printStackTrace(System.out);
			return;
		}
	}

	public static void sendResults(Applet a,int[] result,int total, String md5secret)
	{
		sendResults( a, result, total, md5secret, null);
	}

	/**
	 * Example: result {5,7} and total 12 give "item_1=5&item_2=7&item_total=12&check=" followed by
	 * the hex digest, plus "&extra" when extraParamForUrl is set.
	 */
	public static void sendResults(Applet a,int[] result,int total, String md5secret, String extraParamForUrl){
		String hi = a.getParameter("hiscore_prog");
		if(hi==null || hi.equals("NO_HISCORE")) return;
		hi = getFixedHiscoreUrl(a, hi);

		AppletContext cont = a.getAppletContext();
		try{
			String add = "";
			for(int i = 0; i < result.length; i++){
				add = add + composeNameValuePair("item_" + (i + 1), result[i]) + "&";
			}
			add = add + composeNameValuePair("item_total", total) + "&";
			add = add + "check=" + composeMD5CheckString(result, total, md5secret);
			if(extraParamForUrl!=null){
				add = add + "&" + extraParamForUrl;
			}

			URL kohde;
			if(method==METHOD_GET){
				// A "?" is added only when hi has no query part yet.
				if(hi.indexOf('?')==-1) add="?"+add;

				System.out.println(hi+add);
				kohde=new URL(hi+add);
				cont.showDocument(kohde,a.getParameter("target_frame"));
			}else{
				kohde=new URL(hi);
				URLConnection con=kohde.openConnection();
				con.setDoOutput(true);
				con.setDoInput(true);
				con.connect();
				OutputStream out=con.getOutputStream();
				Writer w=new OutputStreamWriter(out);
				w.write(add);
				w.flush();
				out.close();
				// The response stream is opened to complete the exchange, and its content is
				// discarded.
				con.getInputStream().close();
			}

		}catch(Exception e){
			e.printStackTrace(System.out);
			return;
		}
	}
/**
 * Hashes the total, then each result, with no separators, then the secret: total 12 and {5,7} hash
 * "1257" plus the secret. The digest is encoded as two lowercase hex digits per byte.
 */
private static String composeMD5CheckString(int[] result, int total, String md5secret){
	String check="";
	check+=total;
	for(int i=0;i<result.length;i++){
		check+=result[i];
	}
	check+=md5secret;
	MD5 md=new MD5();
	md.update(check.getBytes());
	byte[] checkBytes=md.digest();
	
	check="";
	for(int i=0;i<checkBytes.length;i++){
		String num=Integer.toHexString(unsignedByteToInt(checkBytes[i]));
		// Pads single-digit values, so byte 0x0a becomes "0a" rather than "a".
		if(num.length()<2) num="0"+num;
		check = check + num;
	}
	System.out.println("");
	return check;
}
public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
      }
}
