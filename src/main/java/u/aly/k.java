/*
 * Collects analytics log records in a cache and decides when to send them or write them to
 * storage. a(q) caches a record and asks shouldSend, which checks bq.l, sessionInfo.f(), a debug
 * shortcut and then the report policy kept by the inner class a. If sending is refused and
 * cache.b() exceeds cacheThreshold, b() stores the data instead. buildMessage merges any stored
 * message with the cache through messageBuilder, and sendCachedMessages hands the result to y. The
 * int-taking a, b and c overrides change report type, interval, policy and encryption at run time.
 */
package u.aly;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.ReportPolicy;

import java.util.Iterator;

public final class k implements com.umeng.analytics.onlineconfig.c, p, w {

	private s cache = null;

	private com.umeng.analytics.h configStore = null;

	private aa sessionInfo = null;

	private ak messageBuilder = new ak();

	private a policyManager = null;

	private Context context;

	/**
	 * Set to 10; hasEnoughCached tests 0 < cacheThreshold first, so a value of 0 or less would
	 * turn the threshold store off.
	 */
	private int cacheThreshold = 10;

	/**
	 * -1 defers to AnalyticsConfig.sEncrypt, 1 encrypts, and 0 or any other value does not; see
	 * isEncrypted.
	 */
	private int encryptMode;

	/**
	 * Keeps the report settings and rebuilds the policy on each getPolicy call. Its constructor
	 * reads configStore, so it can only be created after the outer constructor assigns that field.
	 */
	public class a {

		private int reportType;
		/**
		 * Never 0 or less, because every source is checked for a positive value first, and always
		 * clamped to maxWindow.
		 */
		private int interval;
		private int policyType;
		private int policyParam;
		/**
		 * 1296000000 ms, or 15 days, since sessionInfo.o() marks the session as stale.
		 */
		private final long maxAge = 1296000000L;
		private final int maxWindow = 1800000;
		private final int defaultWindow = 10000;
		private boolean dirty = false;
		private ReportPolicy.g policy;

		public a() {
			reportType = configStore.d();
			// A stored interval wins, then AnalyticsConfig.sLatentWindow, then defaultWindow.
			int i = configStore.e();
			if (i > 0) {
				interval = clampInterval(i);
			} else if (AnalyticsConfig.sLatentWindow > 0) {
				interval = clampInterval(AnalyticsConfig.sLatentWindow);
			} else {
				interval = defaultWindow;
			}
			// Expects at least two entries: the policy type first and its parameter second.
			int[] ai = configStore.c();
			policyType = ai[0];
			policyParam = ai[1];
		}

		protected void refresh() {
			// A ReportPolicy.a is reused only while its a() returns true; otherwise, or when the
			// current policy is of another kind, a new one is made.
			if (reportType > 0) {
				if (!(policy instanceof ReportPolicy.a) || !policy.a()) {
					policy = new ReportPolicy.a(sessionInfo, messageBuilder);
				}
			} else {
				boolean newReportPolicy = !(policy instanceof ReportPolicy.b) || !policy.a();
				if (newReportPolicy) {
					// When stale, a ReportPolicy.b is built from a value derived from interval and
					// the app key, and a report is scheduled with that same value; otherwise
					// policyType and policyParam decide.
					if (isStale()) {
						String appkey = c.a(context);
						int i = com.umeng.analytics.b.a(interval, appkey);
						policy = new ReportPolicy.b(i);
						requestReport(i);
					} else {
						policy = createPolicy(policyType, policyParam);
					}
				}
			}
			dirty = false;
		}

		protected boolean isStale() {
			// For example, 1300000000 ms since sessionInfo.o() is stale, while exactly maxAge is
			// not.
			if (configStore.h()) {
				return false;
			}
			if (sessionInfo.f()) {
				return false;
			}
			long delta = System.currentTimeMillis() - sessionInfo.o();

			return delta > maxAge ? true : false;
		}

		public ReportPolicy.g getPolicy() {
			// Because it refreshes on every call, setter changes take effect at the next
			// shouldSend.
			refresh();
			return policy;
		}

		private ReportPolicy.g createPolicy(int type, int param) {
			ReportPolicy.g policy;
			// Type 1 and unknown types such as 2, 3 or 7 fall back to ReportPolicy.c; param is
			// used only by type 6.
			switch (type) {
			case 1:
				policy = new ReportPolicy.c();
				break;
			case 0:
				policy = new ReportPolicy.g();
				break;
			case 5:
				policy = new ReportPolicy.h(context);
				break;
			case 4:
				policy = new ReportPolicy.f(sessionInfo);
				break;
			case 6:
				policy = new ReportPolicy.d(sessionInfo, param);
				break;
			default:
				policy = new ReportPolicy.c();
			}

			return policy;
		}

		protected void markDirty() {
			dirty = true;
		}

		public void setInterval(int n) {
			interval = clampInterval(n);
			markDirty();
		}

		public void setReportType(int n) {
			reportType = n;
			markDirty();
		}

		public void setPolicy(int policyType, int n) {
			this.policyType = policyType;
			this.policyParam = n;
			markDirty();
		}

		private int clampInterval(int i) {
			// For example, 2000000 becomes 1800000, while 5000 passes unchanged.
			return i > maxWindow ? maxWindow : i;
		}
	}

	public k(Context context) {
		this.context = context;
		cache = new s(context);
		sessionInfo = new aa(context);
		configStore = com.umeng.analytics.h.a(context);

		messageBuilder.a(configStore.d());
		// Must follow the configStore assignment above, since a() reads configStore.
		policyManager = new a();
		encryptMode = configStore.d(-1);
	}

	@Override
	public void a() {
		if (bq.l(context)) {
			sendCachedMessages();
		} else {
			if (br.a) {
				br.c("MobclickAgent", "network is unavailable");
			}
		}
	}

	@Override
	public void a(q log) {
		boolean isImmediate = false;
		// A null log is not cached but still runs the send check; a bl record is passed on as
		// immediate.
		if (log != null) {
			cache.a(log);
		}

		if (log instanceof bl) {
			isImmediate = true;
		}
		reportOnCondition(isImmediate);
	}

	@Override
	public void b(q log) {
		// Caches the log with no send or threshold check.
		cache.a(log);
	}

	@Override
	public void b() {
		if (cache.b() > 0) {
			try {
				byte[] b = serialize(buildMessage());

				if (b != null) {
					configStore.a(b);
				}
			} catch (Throwable t) {
				// An OutOfMemoryError also calls configStore.g(); other failures are only printed.
				if (t instanceof OutOfMemoryError) {
					configStore.g();
				}
				if (t != null) {
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * Construct message from cached data, and then persist it into file.
	 */
	@Override
	public void c() {
		persistMessage(buildMessage());
	}

	// Sends now if allowed, otherwise stores the cache once it grows past the threshold.
	private void reportOnCondition(boolean isImmediate) {
		if (shouldSend(isImmediate)) {
			sendCachedMessages();
		} else if (hasEnoughCached()) {
			// If cached data exceeds the threshold, cache them
			// to file.
			b();
		}
	}

	private void scheduleReport(int delay) {
		// The second value is the time since sessionInfo.o(), cast to int; after delay, the task
		// calls a(), which sends only if bq.l(context) holds.
		bn message = buildMessage(delay, (int) (System.currentTimeMillis() - sessionInfo.o()));
		persistMessage(message);

		com.umeng.analytics.g task = new com.umeng.analytics.g() {
			@Override
			public void a() {
				k.this.a();
			}
		};
		com.umeng.analytics.f.a(task, delay);
	}

	// Persist the message into the cache file.
	private void persistMessage(bn message) {
		if (message == null) {
			return;
		}

		d pa = d.a(context);
		pa.a();
		// pa.b() is set on the message before serializing, so it becomes part of the stored bytes.
		message.a(pa.b());

		byte[] msgstream = serialize(message);
		if (null == msgstream) {
			return;
		}

		boolean isEncrypt = isEncrypted();
		// The isEncrypted result picks c.b over c.a; both take the app key and serialized bytes.
		byte[] pb = (isEncrypt ? c.b(context, AnalyticsConfig.getAppkey(context), msgstream)
				: c.a(context, AnalyticsConfig.getAppkey(context), msgstream)).c();

		com.umeng.analytics.h store = com.umeng.analytics.h.a(context);
		store.g();
		store.b(pb);
		pa.d();
	}

	/**
	 * Returns null when the app key is empty, when nothing is stored and cache.b() is 0, or on any
	 * exception. With no arguments, delay is an empty array and no send policy is attached.
	 */
	protected bn buildMessage(int... delay) {
		try {
			if (TextUtils.isEmpty(AnalyticsConfig.getAppkey(context))) {
				br.b("MobclickAgent", "Appkey is missing ,Please check AndroidManifest.xml");
				return null;
			}

			bn origin = null;
			byte[] stored = com.umeng.analytics.h.a(context).f();
			if (stored != null) {
				// Stored bytes that fail to parse count as no stored message, and a new bn is
				// used.
				origin = parseMessage(stored);
			}

			if (origin == null && cache.b() == 0) {
				return null;
			}

			if (origin == null) {
				origin = new bn();
			}
			cache.a(origin);

			if (br.a && origin.B()) {
				Iterator<bl> l = origin.z().iterator();
				boolean hasPageViews = false;
				while (l.hasNext()) {
					if (l.next().p() > 0)
						hasPageViews = true;
				}
				if (!hasPageViews) {
					br.e("MobclickAgent", "missing Activities or PageViews");
				}
			}

			bn message = messageBuilder.a(context, origin);
			// For example, scheduleReport(30000) with 5000 elapsed attaches bd(30, 5000).
			if (delay != null && delay.length == 2) {
				aq sendpolicy = new aq();
				sendpolicy.a(new bd(delay[0] / 1000, delay[1]));
				message.a(sendpolicy);
			}

			return message;
		} catch (Exception e) {
			br.b("MobclickAgent", "Fail to construct message ...", e);
			com.umeng.analytics.h.a(context).g();
			return null;
		}
	}

	private bn parseMessage(byte[] b) {
		if (b == null) {
			return null;
		}
		try {
			bn logMsg = new bn();
			new ck().a(logMsg, b);
			return logMsg;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private byte[] serialize(bn message) {
		if (message == null) {
			return null;
		}
		try {
			// serialize
			cq ser = new cq();
			byte[] msgBytes = ser.a(message);

			if (br.a) {
				String tmpstr = message.toString();
				br.c("MobclickAgent", tmpstr);
			}
			return msgBytes;
		} catch (Exception e) {
			br.b("MobclickAgent", "Fail to serialize log ...", e);
		}
		return null;
	}

	private boolean shouldSend(boolean bImm) {
		// Checks run in order: without bq.l(context) the result is false; then sessionInfo.f(), or
		// bq.w in debug, forces true; only then does the policy decide.
		if (!bq.l(context)) {
			if (br.a) {
				br.c("MobclickAgent", "network is unavailable");
			}
			return false;
		}
		if (sessionInfo.f()) {
			return true;
		}

		if (br.a && bq.w(context)) {
			return true;
		}

		ReportPolicy.g policy = policyManager.getPolicy();
		return policy.a(bImm);
	}

	private boolean hasEnoughCached() {
		// With the threshold at 10, a cache.b() of 11 qualifies and 10 does not.
		return 0 < cacheThreshold && cache.b() > cacheThreshold;
	}

	private void sendCachedMessages() {
		try {

			// The am from sessionInfo.n() is cached first so it is included in this send.
			if (sessionInfo.f()) {
				cache.a(new am(sessionInfo.n()));
			}

			// When configStore.h() is true, y runs without a built message or encryption flag.
			if (configStore.h()) {
				// No post message
				y r = new y(context, sessionInfo);
				r.a(this);

				if (messageBuilder.c()) {
					r.b(true);
				}
				r.a();
			} else {
				// Construct data
				bn msg = buildMessage();
				if (msg == null) {
					br.a("MobclickAgent", "No data to report");
					return;
				}
				y r = new y(context, sessionInfo);
				r.a(this);

				if (messageBuilder.c()) {
					r.b(true);
				}

				r.a(msg);
				r.a(isEncrypted());
				r.a();
			}
		} catch (Throwable t) {
			boolean isOOM = t instanceof OutOfMemoryError;
			if (t != null) {
				t.printStackTrace();
			}
		}
	}

	private boolean isEncrypted() {
		boolean isEncrypted = false;
		switch (encryptMode) {
		case -1:
			isEncrypted = AnalyticsConfig.sEncrypt;
			break;
		case 0:
			isEncrypted = false;
			break;
		case 1:
			isEncrypted = true;
			break;
		default:
			isEncrypted = false;
			break;
		}
		return isEncrypted;
	}

	/**
	 * Persists the current message and schedules a report after the given delay.
	 */
	private void requestReport(int interval) {
		scheduleReport(interval);
	}

	@Override
	public void a(int policyType, long param) {
		// The cast keeps only the low 32 bits of param.
		policyManager.setPolicy(policyType, (int) param);
	}

	@Override
	public void a(int type) {
		// Values outside 0 to 3 are ignored; messageBuilder and policyManager get the same type.
		if (type >= 0 && type <= 3) {
			messageBuilder.a(type);
			policyManager.setReportType(type);
		}
	}

	@Override
	public void b(int delay) {
		// Values of 0 or less are ignored; larger ones are clamped in setInterval.
		if (delay > 0) {
			policyManager.setInterval(delay);
		}
	}

	@Override
	public void c(int encryptMode) {
		// Any int is accepted and is read by isEncrypted at the next persist or send.
		this.encryptMode = encryptMode;
	}

}
