/*
 * Holds one X.509 certificate as PEM text. BEGIN and END marker lines surround base64 lines, and
 * each line ends in a newline. Nothing in this class parses or validates it.
 */
package com.zenrivan.android.util;

/**
 *	证书数据
 */
public class CerData { 

	/**
	 * The field is public static but not final, so code anywhere can replace it at run time. The
	 * text must keep its markers and line breaks for a PEM reader such as CertificateFactory to
	 * accept it.
	 */
	public static String CER =
			"-----BEGIN CERTIFICATE-----\n"
					+ "MIIDdTCCAl2gAwIBAgIEWgDs2DANBgkqhkiG9w0BAQsFADBrMQswCQYDVQQGEwJD\n"
					+ "TjELMAkGA1UECBMCQkoxCzAJBgNVBAcTAkJKMQ4wDAYDVQQKEwVHT0NFTjEOMAwG\n"
					+ "A1UECxMFR09DRU4xIjAgBgNVBAMTGXBhcnRuZXJvcGVyYXRpb24uZ29jZW4uY24w\n"
					+ "HhcNMTYxMTI4MDk0NjM4WhcNMjYxMTI2MDk0NjM4WjBrMQswCQYDVQQGEwJDTjEL\n"
					+ "MAkGA1UECBMCQkoxCzAJBgNVBAcTAkJKMQ4wDAYDVQQKEwVHT0NFTjEOMAwGA1UE\n"
					+ "CxMFR09DRU4xIjAgBgNVBAMTGXBhcnRuZXJvcGVyYXRpb24uZ29jZW4uY24wggEi\n"
					+ "MA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDICI87x4RQxykXmhhihyyKQG1t\n"
					+ "X25hd2GfxqfkeJKlWuyI77V1u9ggt/rG2Qims150bOoomr85Wh68IXxSfArjTWly\n"
					+ "9qqjAoRF8dSvtfiJ7sdVNXWssXg/dZJmEQ4+WoRS0GJr/v8OLlqVaRIj0ACUMqnT\n"
					+ "YovqiKlIbler2xTAoLJHxDiB7For0H4cb66ISIHz2ckMJbleF/SAAI2XWGWFJfUz\n"
					+ "y9YHpcio3bQA/XpuO6gRtCzfu0YH3ghGL9knSe8IK7282USdW0iGrtlp9mEWu3Xa\n"
					+ "XOTUuGnBXM+7YufQVu63RyN66mcd7Xncr/yKbKKx41WSIdFSFYBVWgLjiuIPAgMB\n"
					+ "AAGjITAfMB0GA1UdDgQWBBQYMic/hD9fCOQ+PuBSaF5QV1df8zANBgkqhkiG9w0B\n"
					+ "AQsFAAOCAQEAYDli/an80AF8eK/lAiooZQwgH06Fvxqr6g1RkNV/On9mAUqBFOKx\n"
					+ "Pm1ileGzTPWgF/AAwp1hQaxU9PLX1dhTt9nSDXQXfdkUunz4msAK/4wzhxH0w3hZ\n"
					+ "EmPvG+uAECRnqqRWpjNw1pLZ5v5VcLYpwJGyo3hTgXgG3oBvsd/ui8DatdqrhdPl\n"
					+ "1NkUWCHhv0t+ruq/PMMB2PyRUbhKBuYRDgQQ1wl5sO8Q/XIP7NLxXwJq/3wXNilD\n"
					+ "SakZl5zGvLFHqHdXX4eqj9vBg8bnBtK80PrCd/JenOm0V2IUJp0FLtMsWraijXaw\n"
					+ "jp+DShH+d34WOn8d4vY8tZ+TEuAIBrra0Q==\n"
					+ "-----END CERTIFICATE-----";
}
