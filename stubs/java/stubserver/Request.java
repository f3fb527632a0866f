// Part of the server stand-in (see YikaServer): one call's parameters, cookies and session.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

	public final String path;
	public final String method;
	/** Query and form parameters, decoded; the first of a repeated name wins. */
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, String> cookies = new HashMap<>();
	final List<String> cookiesOut = new ArrayList<>();

	Request(HttpExchange ex, String path) throws IOException {
		this.path = path;
		this.method = ex.getRequestMethod();
		YikaServer.parse(ex.getRequestURI().getRawQuery(), params);
		if ("POST".equals(method)) {
			YikaServer.parse(YikaServer.readBody(ex.getRequestBody()), params);
		}
		List<String> header = ex.getRequestHeaders().get("Cookie");
		if (header != null) {
			for (String line : header) {
				for (String c : line.split(";")) {
					int i = c.indexOf('=');
					if (i > 0) {
						cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
					}
				}
			}
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	/** A parameter that must be present, else the call fails with result 1 and desc "缺少参数name". */
	public String required(String name) throws YikaServer.Fail {
		String v = params.get(name);
		if (v == null || v.isEmpty()) {
			throw new YikaServer.Fail(1, "缺少参数" + name);
		}
		return v;
	}

	public long longParam(String name) throws YikaServer.Fail {
		try {
			return Long.parseLong(required(name).trim());
		} catch (NumberFormatException e) {
			throw new YikaServer.Fail(1, "参数错误" + name);
		}
	}

	/** The user whose session the _identity cookie names, or null. */
	public YikaServer.User user() {
		String identity = cookies.get("_identity");
		return identity == null || identity.isEmpty() ? null : YikaServer.sessions.get(identity);
	}

	/** The session's user; without one the call answers result 1004. */
	public YikaServer.User requireUser() throws YikaServer.Fail {
		YikaServer.User u = user();
		if (u == null) {
			throw new YikaServer.Fail(1004, "请先登录");
		}
		return u;
	}

	public void setCookie(String name, String value) {
		cookiesOut.add(name + "=" + value + "; Path=/");
	}
}
