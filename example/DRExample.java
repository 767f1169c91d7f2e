// Example caller: java -cp 'target/classes:target/dependency/*' example/DRExample.java URL name=value...
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.calbefen.sms.DRClient;

public class DRExample {
	public static void main(String[] args) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Argument 0 is the target URL. Each later argument is split at its first '=' only, so a
		// value may itself contain '='. An argument with no '=' makes pair[1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			params.add(new BasicNameValuePair(pair[0], pair[1]));
		}
		// The same URL and parameters are sent four times: the first two lines print the response
		// status line, and the last two print what the text variants return.
		System.out.println(DRClient.sendHTTPRequestPost(args[0], params).getStatusLine());
		System.out.println(DRClient.sendHTTPRequestGet(args[0], params).getStatusLine());
		System.out.println(DRClient.sendHTTPRequestGet1(args[0], params));
		System.out.println(DRClient.sendHTTPRequestPost1(args[0], params));
	}
}
