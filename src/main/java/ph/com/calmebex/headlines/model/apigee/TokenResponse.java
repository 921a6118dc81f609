/*
 * Gson target for a token reply; the JSON key access_token fills accessToken.
 */
package ph.com.calmebex.headlines.model.apigee;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
	
	@SerializedName("access_token")
	private String accessToken;
	
	public String getAccessToken() {
		return accessToken;
	}

}
