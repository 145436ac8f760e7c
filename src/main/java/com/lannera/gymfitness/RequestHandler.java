/*
 * Sends a form-encoded HTTP POST with the connect and read timeouts that GymActivity defines, and
 * reads the answer back as one string. Any IOException or non-200 status comes back as an empty
 * string instead of an exception.
 */
package com.lannera.gymfitness;

import com.lannera.gymfitness.Gym.GymActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestHandler {

    // Posts the params form-encoded and returns the answer's body; "" when the request fails.
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setConnectTimeout(GymActivity.CONNECTION_TIMEOUT);
            conn.setReadTimeout(GymActivity.READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            // Each pair is key=value with both sides URL-encoded as UTF-8, and pairs are joined by
            // '&'. For example, {id=7, news_views=12} gives "id=7&news_views=12", in the HashMap's
            // iteration order.
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();

            // Any status other than 200 yields "", the same as a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) response.append(line);
            reader.close();
        } catch (IOException e) {
            return "";
        }
        return response.toString();
    }
}
