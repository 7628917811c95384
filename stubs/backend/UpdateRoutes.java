// Part of the backend stand-in (see BackendServer): routes for SDK self-update and game update check, with the files it is given.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class UpdateRoutes {
	/**
	 * Folder of update files handed over by the test or the try (-Dbackend.updates=DIR): "<groupIndex>.zip" for
	 * the SDK's update groups, "<verCode>.apk" for the game. The newest of each kind is offered.
	 */
	public static File updates = System.getProperty("backend.updates") == null ? null : new File(System.getProperty("backend.updates"));
	/** Range headers of the file requests, in order. */
	public static final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/** While set, whole files are sent gzip-encoded (Content-Encoding: gzip, Content-Length of the encoded bytes). */
	public static boolean gzip;

	static void register(BackendServer backend) {
		backend.route("/update/query", (form, exchange) -> {
			String groupIndex = form.get("groupIndex");
			if (empty(form.get("groupId")) || empty(groupIndex)) {
				return "{\"ResultCode\":-1,\"ResultMsg\":\"\",\"CurrentGroupIndex\":\"0\"}";
			}
			File zip = newest(".zip");
			String current = zip == null ? "0" : version(zip);
			if (zip == null || Long.parseLong(current) <= Long.parseLong(groupIndex)) {
				return "{\"ResultCode\":-3,\"ResultMsg\":\"\",\"CurrentGroupIndex\":\"" + current + "\"}";
			}
			return "{\"ResultCode\":1,\"ResultMsg\":\"" + serve(backend, zip) + "\",\"CurrentGroupIndex\":\"" + current + "\"}";
		});
		backend.route("/update/delete", (form, exchange) ->
				"{\"result\":\"" + (empty(form.get("info")) || empty(form.get("sign")) ? "-1" : "0") + "\"}");
		backend.route("/thran_serv_tcp/usermsg", (form, exchange) -> {
			File apk = newest(".apk");
			if (apk == null) {
				return "{\"verCode\":0,\"updateInfo\":\"\",\"force\":false}";
			}
			return "{\"verCode\":" + version(apk) + ",\"updateInfo\":\"version " + version(apk) + "\",\"force\":false,\"downloadUrl\":\""
					+ serve(backend, apk) + "\"}";
		});
	}

	static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	static String version(File file) {
		return file.getName().substring(0, file.getName().lastIndexOf('.'));
	}

	static File newest(String suffix) {
		File best = null;
		File[] files = updates == null ? null : updates.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith(suffix) && (best == null || Long.parseLong(version(files[i])) > Long.parseLong(version(best)))) {
				best = files[i];
			}
		}
		return best;
	}

	/** Routes the file's URL (whole file, or the asked byte range with 206) and returns it. */
	static String serve(BackendServer backend, File file) {
		String path = "/update/files/" + file.getName();
		backend.route(path, (form, exchange) -> {
			byte[] all = Files.readAllBytes(file.toPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			if (range == null) {
				if (gzip) {
					ByteArrayOutputStream encoded = new ByteArrayOutputStream();
					GZIPOutputStream out = new GZIPOutputStream(encoded);
					out.write(all);
					out.close();
					all = encoded.toByteArray();
					exchange.getResponseHeaders().set("Content-Encoding", "gzip");
				}
				BackendServer.send(exchange, 200, all);
				return null;
			}
			String[] bounds = range.substring("bytes=".length()).split("-");
			int start = Integer.parseInt(bounds[0]);
			int end = bounds.length > 1 ? Math.min(Integer.parseInt(bounds[1]), all.length - 1) : all.length - 1;
			if (start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
				BackendServer.send(exchange, 416, new byte[0]);
				return null;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
			BackendServer.send(exchange, 206, Arrays.copyOfRange(all, start, end + 1));
			return null;
		});
		return backend.url(path);
	}
}
