/*
 * Stand-in for the council's web service: the /v2/wsc/ endpoints the app calls (reference-table
 * downloads, device numbers, uploads of compounds, notices, photos and seized items, statistics,
 * and the enquiry pages its WebViews show). That service can't be had here; this small HTTP server
 * (JDK com.sun.net.httpserver only) does the same work from its own data: seed tables read at start
 * from stubs/server/kompaun-data.txt (or the file named by the system property kompaun.data), and
 * what the app uploads, kept in memory. Every reply is built from those.
 * Start: java -cp target/test-classes kompaun.stub.KompaunServer 8080
 * and point the app at it with -Dkompaun.server=http://127.0.0.1:8080.
 */
package kompaun.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KompaunServer {

	/** One part of a multipart/form-data request: a photo or an attached file, with the form fields sent beside it. */
	public static class Part {
		public String runNo, n, name, filename, contentType;
		public byte[] data;
		public final Map<String, String> fields = new LinkedHashMap<>();
	}

	static final String PREFIX = "/v2/wsc/";
	static final String JSON = "application/json; charset=UTF-8", HTML = "text/html; charset=UTF-8";
	/** A running number: P, H or N, the year, the device number, six digits. */
	static final Pattern NOMBOR = Pattern.compile("[PHN]\\d{4}\\S+\\d{6}");
	/** The keys of mk/{no}/JSON and mn/{no}/JSON, each with the uploaded KOMPAUNTABLE column it comes from. */
	static final String[] PETA = ("no_kompaun=kompaunRunningNumber nama_pesalah=namaPesalah id_pelanggan=noKadPengenalanPesalah"
			+ " butir_kesalahan=kompaunButiranKesalahan kod_penguatkuasa=penguatKuasaID jenis_kmp=JenisKompaunID"
			+ " jenis_kmp_str=JenisKompaun kod_akta=akta akta_id=aktaID akta_seksyen_id=kesalahanID kod_hasil=kodHasil"
			+ " jenis_pesalah=pilihanIndividuAtauSyarikat no_daftar_perniagaan=noDaftarSyarikat no_lesen=lokasiLesenPerniagaan"
			+ " alamat1=alamat1Pesalah alamat2=alamat2Pesalah alamat3=alamat3Pesalah poskod_pesalah=poskodPesalah"
			+ " negeri_pesalah_str=negeriPesalah negeri_pesalah=negeriPesalahID no_kp_penerima=noKadPengenalanPenerima"
			+ " nama_penerima=namaPenerima alamat4=alamat1Penerima alamat5=alamat2Penerima alamat6=alamat3Penerima"
			+ " poskod_penerima=poskodPenerima saksi=lokasiICSaksi saksi_awam=lokasiNamaSaksi"
			+ " alamat_tempat_salah=lokasiTempatKejadian kodkaw=lokasiKawasanID kodjalan=lokasiJalanID no_petak=lokasiNoPetak"
			+ " lat=lat long=long no_kenderaan=kenderaanNoKenderaan no_cukai_jalan=kenderaanNoCukaiJalan"
			+ " jenis_kenderaan_str=kenderaanJenisKenderaan jenis_kenderaan=kenderaanJenisKenderaanID"
			+ " jenis_model_str=kenderaanJenisModel jenis_model=kenderaanJenisModelID kodwarna_str=kenderaanJenisWarna"
			+ " kodwarna=kenderaanJenisWarnaID jenis_chasis=kenderaanNoChasis tkh_kompaun2=kompaunTarikh masa=kompaunMasa"
			+ " tkh_akhir_byr2=kompaunTamatTawaran cara_penyerahan_str=kompaunCaraPenyerahan no_siri_kompaun=kompaunLama"
			+ " kuasa_jabatan=kod_jabatan salah1=Salah1 salah2=Salah2 salah3=Salah3 arahan1=Arahan1 arahan2=Arahan2"
			+ " notis_arahan=notisTextArahan notis_ruj=notisRujukanFail notis_tempohid=notisTempohID notis_tempoh=notisTempoh").split(" ");

	/** Seed tables by section name (penguatkuasa, akta, seksyen, kawasan, lokasi, kenderaan, lesen, akaun), rows in file order. */
	public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	/** Uploaded compounds and notices by running number, each as the app sent it (its KOMPAUNTABLE columns). */
	public final Map<String, Map<String, String>> records = Collections.synchronizedMap(new LinkedHashMap<>());
	/** The day (yyyyMMdd) each record was uploaded. */
	public final Map<String, String> uploadDay = Collections.synchronizedMap(new HashMap<>());
	/** Photos from muatnaik_gambar_kompaun/{runNo}/{n}. */
	public final List<Part> photos = Collections.synchronizedList(new ArrayList<>());
	/** Seized items from muatnaik_item_sitaan: kompaunRunningNumber, description, quantity, itemtype, thesort. */
	public final List<Map<String, String>> items = Collections.synchronizedList(new ArrayList<>());
	/** Files sent with sntkbAll's form. */
	public final List<Part> attachments = Collections.synchronizedList(new ArrayList<>());

	private HttpServer server;
	private ExecutorService executor;

	/** Starts a server on 127.0.0.1:port (0 = any free port), seeded from the data file. */
	public static KompaunServer start(int port) throws IOException {
		KompaunServer s = new KompaunServer();
		s.load(System.getProperty("kompaun.data", "stubs/server/kompaun-data.txt"));
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "KompaunServer"); t.setDaemon(true); return t; });
		s.server.setExecutor(s.executor);
		s.server.createContext(PREFIX, s::handle);
		s.server.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		KompaunServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("KompaunServer: " + s.url() + PREFIX);
		Thread.currentThread().join();
	}

	void load(String file) throws IOException {
		List<Map<String, String>> rows = null;
		String[] keys = null;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			if (line.startsWith("[")) {
				tables.put(line.substring(1, line.indexOf(']')), rows = new ArrayList<>());
				keys = null;
			} else if (keys == null) {
				keys = line.split("\\|", -1);
			} else {
				String[] v = line.split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < keys.length; i++) row.put(keys[i], i < v.length ? v[i] : "");
				rows.add(row);
			}
		}
	}

	List<Map<String, String>> table(String name) {
		return tables.getOrDefault(name, Collections.emptyList());
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String[] reply;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			List<String> seg = new ArrayList<>();
			for (String s : ex.getRequestURI().getRawPath().substring(PREFIX.length()).split("/", -1))
				seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
			if (seg.size() > 1 && seg.get(seg.size() - 1).isEmpty()) seg.remove(seg.size() - 1);
			synchronized (this) {
				reply = answer(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), seg, ex.getRequestHeaders().getFirst("Content-Type"), body);
			}
		} catch (RuntimeException e) {
			reply = new String[] {"500", "text/plain; charset=UTF-8", "Ralat: " + e};
		}
		byte[] out = reply[2].getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply[1]);
		ex.sendResponseHeaders(Integer.parseInt(reply[0]), out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** Returns {status, content type, body}. */
	String[] answer(String method, String path, List<String> seg, String type, byte[] body) {
		String a1 = seg.size() > 1 ? seg.get(1) : "", a2 = seg.size() > 2 ? seg.get(2) : "", a3 = seg.size() > 3 ? seg.get(3) : "";
		switch (seg.get(0)) {
		case "penguatkuasa_pelbagai": return json(table("penguatkuasa"));
		case "gc_kod_akta": return json(table("akta"));
		case "gc_kod_seksyen": return json(table("seksyen"));
		case "kawasan_pelbagai": return json(table("kawasan"));
		case "lokasi_pelbagai": return json(table("lokasi"));
		case "kenderaan_pelbagai": return json(table("kenderaan"));
		case "lastnumber_Android": {
			Map<String, Object> m = new LinkedHashMap<>();
			for (char l : "PHN".toCharArray()) m.put("no_akhir" + l, lastNumber(a1, l));
			return json(List.of(m));
		}
		case "muatnaik_kompaun": return muatnaik(formField(type, body, "json"), false);
		case "muatnaik_notisbgn": return muatnaik(formField(type, body, "json"), true);
		case "muatnaik_item_sitaan": {
			if (seg.size() != 6 || !records.containsKey(a1) || a2.isBlank()) return retval("0", "Item sitaan tidak sah");
			Map<String, String> item = new LinkedHashMap<>();
			String[] k = {"kompaunRunningNumber", "description", "quantity", "itemtype", "thesort"};
			for (int i = 0; i < k.length; i++) item.put(k[i], seg.get(i + 1));
			items.add(item);
			return retval("1", null);
		}
		case "muatnaik_gambar_kompaun": {
			List<Part> parts = multipart(type, body);
			Part file = parts.stream().filter(p -> p.filename != null).findFirst().orElse(null);
			if (seg.size() != 3 || !records.containsKey(a1) || file == null) return retval("0", "Gambar tidak sah");
			for (Part p : parts) if (p.filename == null) file.fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
			file.runNo = a1;
			file.n = a2;
			photos.add(file);
			return retval("1", null);
		}
		case "bkstatAll": {
			int[] bil = new int[4];
			for (Map<String, String> r : uploadedOn(a3)) {
				int notis = r.get("kompaunRunningNumber").startsWith("N") ? 2 : 0;
				if (a2.equals(r.get("penguatKuasaID"))) bil[notis]++;
				if (a1.equals(device(r))) bil[notis + 1]++;
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("bil_pengguna", bil[0]);
			m.put("bil_peranti", bil[1]);
			m.put("biln_pengguna", bil[2]);
			m.put("biln_peranti", bil[3]);
			return json(List.of(m));
		}
		case "mk":
		case "mn": {
			Map<String, String> r = records.get(a1);
			if (a2.equals("JSON")) return json(r == null ? List.of() : List.of(kompaunJson(r)));
			return page((seg.get(0).equals("mn") ? "Notis " : "Kompaun ") + a1, r == null ? TIADA : butiran(r) + senarai(List.of(r)));
		}
		case "ml_json": {
			Map<String, String> l = cari("lesen", "no_akaun", a1);
			return json(l == null ? List.of() : List.of(l));
		}
		case "ml": {
			Map<String, String> l = cari("lesen", "no_akaun", a1);
			if (l == null) return page("Lesen " + a1, TIADA);
			List<Map<String, String>> kompaun = new ArrayList<>();
			for (Map<String, String> r : semua()) if (a1.equals(r.get("lokasiLesenPerniagaan"))) kompaun.add(r);
			return page("Lesen " + a1, jadual(l) + "<h4>Kompaun / Notis</h4>" + senarai(kompaun));
		}
		case "mc": {
			Map<String, String> ak = cari("akaun", "no_akaun", a1);
			if (ak == null) return page("Akaun " + a1, TIADA);
			StringBuilder lesen = new StringBuilder();
			for (Map<String, String> l : table("lesen"))
				if (l.get("no_kp_pemohon").equals(ak.get("no_kp"))) lesen.append("<li>").append(lesenLink(l)).append("</li>");
			List<Map<String, String>> kompaun = new ArrayList<>();
			for (Map<String, String> r : semua()) if (ak.get("no_kp").equals(r.get("noKadPengenalanPesalah"))) kompaun.add(r);
			return page("Akaun " + a1, jadual(ak) + "<h4>Lesen</h4><ul>" + lesen + "</ul><h4>Kompaun / Notis</h4>" + senarai(kompaun));
		}
		case "slns": {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> l : table("lesen"))
				if (l.get("nama_syarikat").toUpperCase().contains(a1.toUpperCase())) sb.append("<li>").append(lesenLink(l)).append("</li>");
			return page("Carian syarikat: " + a1, sb.length() == 0 ? TIADA : "<ul>" + sb + "</ul>");
		}
		case "skAll": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> r : uploadedOn(a3)) if (a1.equals(device(r)) && a2.equals(r.get("penguatKuasaID"))) list.add(r);
			return page("Muatnaik " + a3 + " peranti " + a1 + " pengguna " + a2, senarai(list));
		}
		case "sntkbAll": {
			String diterima = "";
			if (method.equals("POST")) {
				List<Part> parts = multipart(type, body);
				for (Part p : parts) if (p.filename != null && !p.filename.isEmpty()) {
					for (Part f : parts) if (f.filename == null) p.fields.put(f.name, new String(f.data, StandardCharsets.UTF_8));
					attachments.add(p);
					diterima += "<p>Fail diterima: " + esc(p.filename) + "</p>";
				}
			}
			List<Map<String, String>> tunda = new ArrayList<>();
			for (Map<String, String> r : semua()) if ("942".equals(r.get("kesalahanID"))) tunda.add(r);
			return page("Notis Tunda Kenderaan Berat", diterima + senarai(tunda)
					+ "<form method=\"post\" enctype=\"multipart/form-data\" action=\"" + esc(path) + "\">"
					+ "No kompaun: <input type=\"text\" name=\"no_kompaun\"> <input type=\"file\" name=\"userfile\">"
					+ " <input type=\"submit\" value=\"Hantar\"></form>");
		}
		default: return new String[] {"404", "text/plain; charset=UTF-8", "Tiada: " + path};
		}
	}

	// ---- uploads and look-ups ----

	String[] muatnaik(String json, boolean notis) {
		List<Map<String, String>> baru = new ArrayList<>();
		try {
			for (Object o : (List<?>) parse(json)) {
				Map<String, String> r = new LinkedHashMap<>();
				((Map<?, ?>) o).forEach((k, v) -> { if (v != null) r.put((String) k, v.toString()); });
				String no = r.getOrDefault("kompaunRunningNumber", "");
				if (!NOMBOR.matcher(no).matches() || no.startsWith("N") != notis) return retval("0", "Nombor tidak sah: " + no);
				baru.add(r);
			}
		} catch (RuntimeException e) {
			return retval("0", "JSON tidak sah");
		}
		if (baru.isEmpty()) return retval("0", "Tiada rekod");
		String hari = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (Map<String, String> r : baru) {
			records.put(r.get("kompaunRunningNumber"), r);
			uploadDay.put(r.get("kompaunRunningNumber"), hari);
		}
		return retval("1", null);
	}

	/** The six-digit number of the last record device dev uploaded with letter l, 0 for none. */
	int lastNumber(String dev, char l) {
		String akhir = null;
		for (Map<String, String> r : semua()) {
			String no = r.get("kompaunRunningNumber");
			if (no.charAt(0) == l && dev.equals(device(r)) && (akhir == null || no.compareTo(akhir) > 0)) akhir = no;
		}
		return akhir == null ? 0 : Integer.parseInt(akhir.substring(akhir.length() - 6));
	}

	static String device(Map<String, String> r) {
		String no = r.get("kompaunRunningNumber");
		return no.substring(5, no.length() - 6);
	}

	List<Map<String, String>> semua() {
		synchronized (records) {
			return new ArrayList<>(records.values());
		}
	}

	List<Map<String, String>> uploadedOn(String hari) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : semua()) if (hari.equals(uploadDay.get(r.get("kompaunRunningNumber")))) list.add(r);
		return list;
	}

	Map<String, String> cari(String table, String key, String value) {
		for (Map<String, String> row : table(table)) if (row.get(key).equalsIgnoreCase(value)) return row;
		return null;
	}

	/** An uploaded record in the keys the app's downloads read. */
	static Map<String, Object> kompaunJson(Map<String, String> r) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String p : PETA) m.put(p.substring(0, p.indexOf('=')), r.getOrDefault(p.substring(p.indexOf('=') + 1), ""));
		// area and street labels go as "code-label", amounts as numbers, the delivery code as a number
		m.put("kodkaw_str", denganKod(r.get("lokasiKawasanID"), r.get("lokasiKawasan")));
		m.put("kodjalan_str", denganKod(r.get("lokasiJalanID"), r.get("lokasiJalan")));
		m.put("ks_kadar_sebelum", nombor(r.get("kompaunKadar")));
		m.put("ks_kadar_tawaran", nombor(r.get("kompaunKadarTawaran")));
		String cara = r.getOrDefault("kompaunCaraPenyerahanID", "");
		m.put("cara_penyerahan", cara.matches("\\d+") ? cara : "0");
		return m;
	}

	static String denganKod(String kod, String label) {
		kod = kod == null ? "" : kod;
		label = label == null ? "" : label;
		return label.startsWith(kod + "-") ? label : kod + "-" + label;
	}

	static Object nombor(String s) {
		try {
			return s == null || s.isBlank() ? null : Double.valueOf(s.replace(",", ""));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- HTML ----

	static final String TIADA = "<p>Tiada rekod dijumpai.</p>";

	static String[] page(String title, String body) {
		return new String[] {"200", HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>"};
	}

	/** The records as a table, each number a link the app catches: viewkompaun://, and for a notice also notiskompaun://. */
	static String senarai(List<Map<String, String>> list) {
		if (list.isEmpty()) return TIADA;
		StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>No</th><th>Tarikh</th><th>Pesalah</th><th>Kesalahan</th></tr>");
		for (Map<String, String> r : list) {
			String no = r.get("kompaunRunningNumber");
			sb.append("<tr><td><a href=\"viewkompaun://?no_kompaun=").append(enc(no)).append("\">").append(esc(no)).append("</a>");
			if (no.startsWith("N")) sb.append(" <a href=\"notiskompaun://?no_kompaun=").append(enc(no)).append("\">Keluarkan Kompaun</a>");
			sb.append("</td><td>").append(esc(r.get("kompaunTarikh"))).append(' ').append(esc(r.get("kompaunMasa")))
					.append("</td><td>").append(esc(r.get("namaPesalah"))).append("</td><td>").append(esc(r.get("kesalahan"))).append("</td></tr>");
		}
		return sb.append("</table>").toString();
	}

	static String butiran(Map<String, String> r) {
		Map<String, String> m = new LinkedHashMap<>();
		String[] k = {"Jenis", "JenisKompaun", "Akta", "akta", "Kesalahan", "kesalahan", "Butiran", "kompaunButiranKesalahan",
				"Pesalah", "namaPesalah", "No KP / Syarikat", "noKadPengenalanPesalah", "Kadar (RM)", "kompaunKadar",
				"Tempat", "lokasiTempatKejadian", "Kenderaan", "kenderaanNoKenderaan", "Pegawai", "namaPenguatKuasa"};
		for (int i = 0; i < k.length; i += 2) m.put(k[i], r.get(k[i + 1]));
		return jadual(m);
	}

	static String jadual(Map<String, String> m) {
		StringBuilder sb = new StringBuilder("<table>");
		m.forEach((k, v) -> sb.append("<tr><td>").append(esc(k)).append("</td><td>").append(esc(v)).append("</td></tr>"));
		return sb.append("</table>").toString();
	}

	static String lesenLink(Map<String, String> l) {
		return "<a href=\"viewlesen://?no_akaun=" + enc(l.get("no_akaun")) + "\">" + esc(l.get("no_akaun")) + "</a> "
				+ esc(l.get("nama_syarikat"));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	// ---- JSON ----

	static String[] retval(String v, String mesej) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("retval", v);
		if (mesej != null) m.put("mesej", mesej);
		return json(List.of(m));
	}

	static String[] json(List<? extends Map<String, ?>> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, ?> row : rows) {
			if (sb.length() > 1) sb.append(',');
			sb.append('{');
			int i = 0;
			for (Map.Entry<String, ?> e : row.entrySet()) {
				if (i++ > 0) sb.append(',');
				sb.append(quote(e.getKey())).append(':');
				Object v = e.getValue();
				sb.append(v == null ? "null" : v instanceof Number ? v.toString() : quote(v.toString()));
			}
			sb.append('}');
		}
		return new String[] {"200", JSON, sb.append(']').toString()};
	}

	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	/** Parses JSON text: objects as maps, arrays as lists, strings, numbers and true/false as strings, null as null. */
	static Object parse(String s) {
		int[] p = {0};
		Object v = value(s, p);
		if (s.substring(p[0]).isBlank()) return v;
		throw new IllegalArgumentException("JSON");
	}

	static Object value(String s, int[] p) {
		while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
		char c = s.charAt(p[0]);
		if (c == '{' || c == '[') {
			boolean obj = c == '{';
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			p[0]++;
			while (true) {
				while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
				if (s.charAt(p[0]) == (obj ? '}' : ']') && m.isEmpty() && l.isEmpty()) { p[0]++; break; }
				if (obj) {
					Object k = value(s, p);
					while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
					if (!(k instanceof String) || s.charAt(p[0]++) != ':') throw new IllegalArgumentException("JSON");
					m.put((String) k, value(s, p));
				} else {
					l.add(value(s, p));
				}
				while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
				char d = s.charAt(p[0]++);
				if (d == (obj ? '}' : ']')) break;
				if (d != ',') throw new IllegalArgumentException("JSON");
			}
			return obj ? m : l;
		}
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			for (p[0]++; (c = s.charAt(p[0]++)) != '"'; ) {
				if (c != '\\') { sb.append(c); continue; }
				c = s.charAt(p[0]++);
				if (c == 'u') { sb.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; }
				else sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
			}
			return sb.toString();
		}
		int from = p[0];
		while (p[0] < s.length() && "+-.eE0123456789truefalsn".indexOf(s.charAt(p[0])) >= 0) p[0]++;
		String lit = s.substring(from, p[0]);
		if (lit.equals("null")) return null;
		if (lit.equals("true") || lit.equals("false") || lit.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) return lit;
		throw new IllegalArgumentException("JSON");
	}

	// ---- forms ----

	/** One field of an application/x-www-form-urlencoded body, decoded in the charset its Content-Type names. */
	static String formField(String type, byte[] body, String name) {
		Matcher cs = Pattern.compile("charset=([^;\\s]+)").matcher(type == null ? "" : type);
		Charset charset = cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8;
		for (String kv : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0 && URLDecoder.decode(kv.substring(0, eq), charset).equals(name)) return URLDecoder.decode(kv.substring(eq + 1), charset);
		}
		return null;
	}

	/** The parts of a multipart/form-data body. */
	static List<Part> multipart(String type, byte[] body) {
		List<Part> parts = new ArrayList<>();
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
		if (type == null || !type.startsWith("multipart/form-data") || !b.find()) return parts;
		byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int at = indexOf(data, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 2 > data.length || (data[start] == '-' && data[start + 1] == '-')) break;
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headEnd < 0 ? -1 : indexOf(data, delim, headEnd + 4);
			if (next < 0) break;
			String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
			Part p = new Part();
			Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			p.name = m.find() ? m.group(1) : "";
			m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			p.filename = m.find() ? m.group(1) : null;
			m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
			p.contentType = m.find() ? m.group(1).trim() : null;
			p.data = Arrays.copyOfRange(data, headEnd + 4, next);
			parts.add(p);
			at = next;
		}
		return parts;
	}

	static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
			return i;
		}
		return -1;
	}
}
