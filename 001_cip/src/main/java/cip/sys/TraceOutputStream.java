/*
 * Buffers text written to it and sends it to the Java tracer in chunks of up to 2048 bytes, each
 * chunk starting with a five-byte header. A flush with nothing past the header sends nothing, and
 * writes that are only the line separator are dropped.
 */
package cip.sys;

import cip.trace.JavaTracer;

import java.io.OutputStream;

final class TraceOutputStream extends OutputStream {
	
	private final byte buffer[] = new byte[2048];	
	final byte lineSeparator[] = System.getProperty("line.separator").getBytes();
	final int lineSeparatorLength = lineSeparator.length;
	final int headerLength;
	int count;
	
	public TraceOutputStream() {
		headerLength = writeHeader();
	}
	
	public void write(byte b[]) {		
		write(b, 0, b.length);
	}
	
	public void write(byte b[], int off, int len) {
		// if the write call is only the line separator, ignore it
		boolean write = true;		
		if(len == lineSeparatorLength) {
			write = false;
			for(int i = 0; i < lineSeparatorLength; i++) {
				if(b[i] != lineSeparator[i]) {
					write = true;
					break;
				}
			}
		}
		if(write) {
			// Example: with count 2040 and len 20, L is 8. Those 8 bytes fill the buffer, flush
			// resets it to the header, and the recursive call writes the other 12 bytes.
			int L = count + len < buffer.length ? len : buffer.length - count;			
			System.arraycopy(b, off, buffer, count, L);
			count += L;
			if(L != len) {
				flush();
				write(b, off + L, len - L);
			}			
			if(count == buffer.length) {
				flush();
			}
		}
	}
	
	public void write(int b) {
		buffer[count++] = (byte)b;
		if(count == buffer.length) {
			flush();
		}
	}

	public void flush() {		
		// After sending, writeHeader resets count to the header length, so the buffer never
		// overflows in write(int).
		if(count > headerLength) {
			JavaTracer.FileTrace(4194304, new String(buffer, 0, count), true);
			writeHeader();
		}
	}

	public void close() {
		flush();
	}
	
	private int writeHeader() {
		count = 0;
		buffer[count++] = (byte)'-';
		buffer[count++] = (byte)'V';
		buffer[count++] = (byte)'M';
		buffer[count++] = (byte)'|';
		buffer[count++] = (byte)' ';
		return count;
	}
}
