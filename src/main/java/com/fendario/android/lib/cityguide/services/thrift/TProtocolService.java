package com.fendario.android.lib.cityguide.services.thrift;

import java.io.InputStream;
import java.util.Properties;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;

/**
 * TProtocolService.java
 *
 * Builds Apache Thrift binary protocols that talk to the city guide
 * services over HTTP.
 */
public class TProtocolService {

	/**
	 *
	 * getHttpProtocol creates the Thrift's protocol binder so that it points to correct
	 * cityguide services
	 *
	 * @param client             {@link Class}
	 * @param baseApiService  	 {@link String}
	 * @return The thrift's Http Protocol {@link TBinaryProtocol}
	 */
	public static TBinaryProtocol getHttpProtocol(Class<?> client, String baseApiService) {

		TBinaryProtocol httpTBinaryProtocol = null;

		try {
			// The simple class name of the generated service picks both the service and the
			// package query parameters.
			String service = client.getSimpleName();
			String packageName = "everytrail";
			if (service.equals("TripAdvisor")) {
				packageName = "tripadvisor";
			}
			String url = baseApiService + "?package=" + packageName + "&service="
					+ service;
			THttpClient t_httpClient = new THttpClient(url);
			httpTBinaryProtocol = new TBinaryProtocol(t_httpClient);
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		return httpTBinaryProtocol;
	}

	/**
	 * The guide API's URL (API_THRIFT_URL) from the settings shared by every guide, for code that
	 * has no CGContext configuration at hand (the catalog, static fields).
	 */
	public static String getApiThriftUrl() {
		Properties config = new Properties();
		try {
			InputStream in = TProtocolService.class.getClassLoader().getResourceAsStream(
					"com/fendario/android/apps/cityguide/global_city_guide_config.properties");
			config.load(in);
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return config.getProperty("API_THRIFT_URL");
	}
}
