package MITI.bridges.json.rest.http;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.thread.SimpleTask;
import MITI.util.thread.SimpleThreadPool;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * HTTP client to call REST services compiant with Apache HTTP client.
 *
 */
public class AsyncHttpClient implements AutoCloseable
{

	/**
	 * Class containing the content of a HTTP call
	 *
	 */
	public static class CallResult
	{
		private final HttpUriRequest request;
		private final boolean failed;
		private final boolean positive;
		private final Optional<String> body;
		private final Exception exception;
		private final Header[] header;
		private final CloseableHttpResponse response;

		/**
		 * Instantiates a new call result in response and http status.
		 *
		 * @param positive
		 *            the positive - true when status ok
		 * @param body
		 *            the body message. HTTP not elementary response
		 */
		public CallResult(HttpUriRequest request, boolean positive, Optional<String> body, Header[] header,
				CloseableHttpResponse response)
		{
			this.request = request;
			this.failed = false;
			this.positive = positive;
			this.body = body;
			this.exception = null;
			this.header = header;
			this.response = response;
		}

		/**
		 * Instantiates a failed call result.
		 *
		 * @param ex
		 *            the i/o exception when calling the content
		 */
		public CallResult(HttpUriRequest request, IOException ex)
		{
			this.request = request;
			this.body = Optional.empty();
			this.failed = true;
			this.positive = false;
			this.exception = ex;
			this.header = null;
			this.response = null;
		}

		/**
		 * return HttpResponse for preprocessing
		 * 
		 * @return
		 */
		public CloseableHttpResponse getCloseableHttpResponse()
		{
			return this.response;
		}

		/**
		 * getHeaders
		 * 
		 * @return
		 */
		public Header[] getHeaders()
		{
			return this.header;
		}

		/**
		 * Checks if is failed.
		 *
		 * @return true, if is failed
		 */
		public boolean isFailed()
		{
			return failed;
		}

		/**
		 * Checks if is positive
		 *
		 * @return true, if is positive
		 */
		public boolean isPositive()
		{
			return positive;
		}

		/**
		 * Gets the body message
		 *
		 * @return the body message
		 */
		public Optional<String> getBody()
		{
			return this.body;
		}

		/**
		 * Gets the exception
		 *
		 * @return the exception
		 */
		public Exception getException()
		{
			return this.exception;
		}

		/**
		 * Gets the initial http request
		 *
		 * @return the HTTP request
		 */
		public HttpUriRequest getRequest()
		{
			return this.request;
		}

		/**
		 * Gets the diagnostic of the HTTP call.
		 *
		 * @return String with diagnostic
		 */
		public String getDiagnostics()
		{
			// The text is fixed to database list loading whatever request was made; an exception
			// takes priority over the body.
			if (this.getException() != null)
				return "Failed to load database list: " + this.getException().getLocalizedMessage();
			else if (this.body.isPresent())
				return "Failed to load database list: " + this.body.get();
			else
				return "Unknown problem";
		}
	}

	final private SimpleThreadPool pool;
	/**
	 * Pooled connection manager used by the HTTP client.
	 */
	private PoolingHttpClientConnectionManager connectionManager;

	/**
	 * HTTP client executing the requests
	 */
	private final CloseableHttpClient httpClient;

	/**
	 * Instantiates a new http client with a thread pool of 4.
	 */
	public AsyncHttpClient()
	{
		// Uses the "default" cookie spec and plain connections only.
		this(4, "default", null);
	}

	/**
	 * Instantiates a new http client.
	 * 
	 * @param poolSize
	 *            the number of threads of the pool
	 * @param keepAllHeaders
	 *            the cookie specification
	 * @param sslContext
	 *            the SSL context for HTTPS connections, or null
	 */
	public AsyncHttpClient(final int poolSize, final String keepAllHeaders, SSLContext sslContext)
	{
		// With a given SSL context only "https" is registered, so plain http URLs cannot be served
		// by this manager, and the 300-second connection time to live applies only to the other
		// branch.
		if (sslContext != null)
		{
			connectionManager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory> create()
							.register("https", new SSLConnectionSocketFactory(sslContext)).build());
		}
		else
			connectionManager = new PoolingHttpClientConnectionManager(300, TimeUnit.SECONDS);

		this.pool = new SimpleThreadPool("HTTP client", poolSize);
		// At most 20 pooled connections, 6 per host; with more than 6 worker threads, requests to
		// one host wait for a free connection.
		connectionManager.setMaxTotal(20);
		connectionManager.setDefaultMaxPerRoute(6);
		ConnectionKeepAliveStrategy myStrategy = new DefaultConnectionKeepAliveStrategy()
		{

			@Override
			public long getKeepAliveDuration(HttpResponse response, HttpContext context)
			{
				long keepAlive = super.getKeepAliveDuration(response, context);

				// A server without a Keep-Alive timeout gives -1; connections are then kept for
				// 300000 ms, which is 5 minutes, instead of indefinitely.
				if (keepAlive == -1)
				{
					keepAlive = 300000;
				}
				return keepAlive;
			}
		};

		// The parameter name aside, this value is the cookie spec; both socket and connect
		// timeouts are 60 seconds.
		RequestConfig requestConfig = RequestConfig.custom().setCookieSpec(keepAllHeaders).setSocketTimeout(60000)
				.setConnectTimeout(60000).build();

		httpClient = HttpClients.custom().setConnectionManager(connectionManager).setKeepAliveStrategy(myStrategy)
				.setDefaultRequestConfig(requestConfig).build();

	}

	/**
	 * Submit a new HTTP metadata job to be executed.
	 *
	 * @return the future result
	 */
	public Future<CallResult> submit(final HttpUriRequest request)
	{
		// Capacity 1: each call delivers exactly one result, which the returned future takes.
		final BlockingQueue<CallResult> result = new ArrayBlockingQueue<>(1);
		final HttpCall call = new HttpCall(request, result);
		Future<Boolean> futures = pool.submit(call);
		return new FutureResult(futures, result);
	}

	/**
	 * Shuts down the thread pool and closes the connection manager and the
	 * HTTP client.
	 */
	@Override
	public void close()
	{
		// Connections are closed right after shutdown is requested, so calls still running may
		// fail with an I/O error.
		pool.shutdown();

		try
		{
			connectionManager.close();
			httpClient.close();
		}
		catch (IOException e)
		{
			BLIB.DBG_DEBUG.log(e, "IO Exception");
		}
	}

	/**
	 * Class extending the thread task in order to call an HTTP service
	 *
	 */
	class HttpCall extends SimpleTask
	{
		private HttpUriRequest request;
		private final HttpContext context = HttpClientContext.create();
		private final BlockingQueue<CallResult> result;

		/**
		 * Instance of class used to parallel call HTTP services.
		 */
		public HttpCall(final HttpUriRequest request, final BlockingQueue<CallResult> result)
		{
			this.request = request;
			this.result = result;
		}

		@Override
		protected Boolean internalCall() throws Exception
		{
			// The response is closed when this block ends, so the response in the result is
			// already closed when callers get it.
			try (CloseableHttpResponse response = httpClient.execute(this.request, context);)
			{
				HttpEntity entity = response.getEntity();

				int statusCode = response.getStatusLine().getStatusCode();
				boolean isPositive = statusCode >= 200 && statusCode < 300;

				// The body is read fully before the entity is consumed; a 2xx status is positive,
				// other statuses still give a non-failed result with the body.
				CallResult cr = new CallResult(this.request, isPositive, Optional.of(EntityUtils.toString(entity)),
						response.getAllHeaders(), response);

				EntityUtils.consume(entity);
				this.result.offer(cr);
			}
			catch (IOException ex)
			{
				// On I/O failure a failed result is queued before rethrowing, so a waiting get()
				// is never left blocked by it.
				this.result.put(new CallResult(this.request, ex));
				throw ex;
			}

			return true;
		}
	}

	/**
	 * Internal class required to wrap the response values
	 *
	 */
	class FutureResult implements Future<CallResult>
	{
		final Future<Boolean> futures;
		final BlockingQueue<CallResult> result;

		/**
		 * Instantiates a new future result.
		 *
		 * @param futures
		 *            the futures
		 * @param result
		 *            the result
		 */
		public FutureResult(final Future<Boolean> futures, final BlockingQueue<CallResult> result)
		{
			this.futures = futures;
			this.result = result;
		}

		/**
		 * Cancel.
		 *
		 * @param mayInterruptIfRunning
		 *            the may interrupt if running
		 * @return true, if successful
		 * @see java.util.concurrent.Future#cancel(boolean)
		 */
		@Override
		public boolean cancel(final boolean mayInterruptIfRunning)
		{
			return this.futures.cancel(mayInterruptIfRunning);
		}

		/**
		 * Checks if is cancelled.
		 *
		 * @return true, if is cancelled
		 * @see java.util.concurrent.Future#isCancelled()
		 */
		@Override
		public boolean isCancelled()
		{
			return this.futures.isCancelled();
		}

		/**
		 * Checks if is done.
		 *
		 * @return true, if is done
		 * @see java.util.concurrent.Future#isDone()
		 */
		@Override
		public boolean isDone()
		{
			return this.futures.isDone();
		}

		/**
		 * Gets the.
		 *
		 * @return the call result
		 * @throws InterruptedException
		 *             the interrupted exception
		 * @throws ExecutionException
		 *             the execution exception
		 * @see java.util.concurrent.Future#get()
		 */
		@Override
		public CallResult get() throws InterruptedException, ExecutionException
		{
			// Waits on the task future, then takes the queued result; a non-I/O error or
			// cancellation is reported instead of a result.
			try
			{
				this.futures.get();
			}
			catch (ExecutionException e)
			{
				if (this.result.isEmpty())
					throw e;
			}
			CallResult cr = this.result.poll();
			if (cr == null)
				throw new ExecutionException("No result from HTTP call", null);
			return cr;
		}

		/**
		 * Gets the.
		 *
		 * @param timeout
		 *            the timeout
		 * @param unit
		 *            the unit
		 * @return the call result
		 * @throws InterruptedException
		 *             the interrupted exception
		 * @see java.util.concurrent.Future#get(long, java.util.concurrent.TimeUnit)
		 */
		@Override
		public CallResult get(final long timeout, final TimeUnit unit) throws InterruptedException
		{
			// Returns null on timeout instead of throwing TimeoutException.
			return this.result.poll(timeout, unit);
		}
	}

}
