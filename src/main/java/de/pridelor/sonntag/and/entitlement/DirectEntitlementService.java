/*
 * Signs a user in against the direct entitlement endpoint and returns the parsed result. The
 * DirectEntitlementVersion setting selects the request form. Version 1 sends a GET with the
 * credentials as query parameters, and version 2 sends a POST with the XML body built by
 * DirectEntitlementParser. Application and device parameters are added in every case, and the
 * request goes to the configured URL with /SignInWithCredentials appended. A successful status
 * hands the body to the parser; otherwise only the status code is recorded, and the connection is
 * disconnected on every path.
 */
package de.pridelor.sonntag.and.entitlement;

import com.google.common.base.Strings;

import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.DeviceUtils;
import de.pridelor.sonntag.and.utils.HttpUtils;
import de.pridelor.sonntag.and.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService {

	/**
	 * Set once by the constructor and never reassigned.
	 */
	private HttpUtils _httpUtils;
	private SettingsService _settingsService;
	private DeviceUtils _deviceUtils;
	private DirectEntitlementParser _xmlParser;

	@Inject
	public DirectEntitlementService(SignalFactory signalFactory, HttpUtils httpUtils, SettingsService settingsService,
			DeviceUtils deviceUtils, DirectEntitlementParser xmlParser) {

		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}

	public DirectEntitlementResponse getToken(String username, String password) throws Exception {
		HttpURLConnection httpConnection = null;
		DirectEntitlementResponse entitlementResponse = new DirectEntitlementResponse();

		// A null or empty username or password skips the request and returns the default response,
		// with code -1.
		if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
			// These defaults stay in force for any version other than 1 or 2, so such a request is
			// a GET that carries no credentials.
			String method = "GET";
			String payload = null;
			List<NameValuePair> nvParams = new ArrayList<NameValuePair>();

			// Version 1 sends the credentials as query parameters, version 2 as an XML body
			int entitlementVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
			if (entitlementVersion == 1) {
				nvParams.add(new BasicNameValuePair("emailAddress", username));
				nvParams.add(new BasicNameValuePair("password", password));
			} else if (entitlementVersion == 2) {
				method = "POST";
				payload = _xmlParser.createCredentialsPayload(username, password);
			}

			// Added for every version, together with any credential parameters from version 1.
			nvParams.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
			nvParams.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
			nvParams.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

			try {
				String entitlementUrl = _settingsService.getString("Endpoints/DirectEntitlement");
				// When no endpoint is configured, no connection is made and the default response
				// is returned.
				if (!Strings.isNullOrEmpty(entitlementUrl)) {
					List<Header> requestHeaders = new ArrayList<Header>();
					requestHeaders.add(new BasicHeader("Accept", "application/xml"));
					httpConnection = _httpUtils.createConnection(UriUtils.combinePathParts(entitlementUrl,
							"/SignInWithCredentials"), nvParams, payload, requestHeaders, "application/xml", method,
							0L);
					if (httpConnection != null) {
						httpConnection.connect();
						int httpResponseCode = httpConnection.getResponseCode();
						// On failure, for example a 401 status, the response carries that status
						// while token and errorCode stay null.
						if (HttpUtils.isHttpSuccessful(httpResponseCode)) {
							// On success the response code comes from the result element's
							// attribute, not from the HTTP status, and stays -1 if that element is
							// absent.
							entitlementResponse = _xmlParser.parseSignInResponse(httpConnection.getInputStream());
						} else {
							entitlementResponse.httpResponseCode = httpResponseCode;
							DpsLog.e(DpsLogCategory.ENTITLEMENT,
									"Unsuccessful response code [%d] received from direct entitlement server.",
									httpResponseCode);
						}
					} else {
						DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", entitlementUrl);
					}
				} else {
					DpsLog.e(DpsLogCategory.ENTITLEMENT,
							"direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
				}
			} finally {
				// Runs even when connect or parsing throws, and those exceptions still propagate
				// to the caller.
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			}
			if (entitlementResponse == null) {
				entitlementResponse = new DirectEntitlementResponse();
			}
		} else {
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
		}

		return entitlementResponse;
	}
}
