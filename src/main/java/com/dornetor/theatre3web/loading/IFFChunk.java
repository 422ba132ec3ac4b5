/*
 * Reads IFF-style chunks from a big-endian DataInputStream and keeps count of the bytes left in
 * each chunk. Every read goes through subs, which lowers bytesLeft once a header read has set
 * readingData. subs also passes the same amount up the parent chain, so nested chunks stay in
 * step. A caller reads a header, consumes fields until atEnd, then calls skip to discard the rest
 * of the chunk and its pad byte.
 */
package com.dornetor.theatre3web.loading;

import java.io.DataInputStream;
import java.io.IOException;

public class IFFChunk {

	public static final int max_string_size = 256;
	
	public String id = null; // chunk header's identifier
	public long length = 0;  // chunk header's length
	/**
	 * Counts down from length as data is read; a parent is also decremented by every read made
	 * through its children, the child's header bytes included.
	 */
	public long bytesLeft = 0;
	public IFFChunk parent = null;
	public boolean readingData = false;
	protected DataInputStream in = null;
	
	public IFFChunk(DataInputStream in)
	{
		init(in, null);
	}
	
	public IFFChunk(DataInputStream in, IFFChunk in_parent)
	{
		init(in, in_parent);
	}
	
	private void init(DataInputStream in, IFFChunk in_parent)
	{
		this.in = in;
		id = "";
		length = 0;
		bytesLeft = 0;
		parent = in_parent;
		readingData = false;
	}


	public void parentSubs(long amount) {
		if (parent != null) parent.subs(amount);
	}

	/**
	 * Header bytes are read before readingData turns true, so they do not count against this
	 * chunk's own length but do count against its parent.
	 */
	public void subs(long amount) {
		if(readingData) bytesLeft-=amount; 
		parentSubs(amount);
	}

	public void readHeader() throws IOException {
		readId();
		// The length is a 32-bit big-endian value built from two 16-bit reads, so the bytes 00 00
		// 00 10 give 16.
		length = readLong();
		bytesLeft = length;
		
		DM("chunk header length: " + length);
		
		readingData = true;
	}
	
	public void readSubChunkHeader() throws IOException {		
		readId();
		// Subchunk headers carry only a 16-bit length, so their header is 6 bytes instead of 8.
		length = readShort();
		bytesLeft = length;
		
		DM("chunk header length: " + length);
		
		readingData = true;
	}

	public void readId() throws IOException {
		this.id = "";		
		for (int i=0; i<4; ++i) {
			this.id+= (char)readByte();
		}
		
		DM("chunk header id:     " + id);
	}

	public void readPadByte() throws IOException {
		// An odd length is followed by one padding byte, which is charged only to the parent
		// because this chunk's data has ended.
		if ((length/2)*2 != length) {
			in.skip(1); // Chunks start at an even byte boundary
			if (parent != null) parent.subs(1);
		}
	}
	
	public int readByte() throws IOException {
		subs(1);
		return in.readUnsignedByte();
	}
	
	public int readShort() throws IOException {
		subs(2);
		
		return in.readUnsignedShort();
	}
	
	public float readFloat() throws IOException {
		subs(4);
		return in.readFloat();
	}

	public long readLong() throws IOException {
		int temp1 = readShort();
		int temp2 = readShort();
		
		// temp1 is the high half: the shorts 0x0001 and 0x0002 give 0x00010002, which is 65538.
		return (((long)temp1 << 16) | (long)temp2);
	}

	public void ignore(long amount) throws IOException {
		in.skip(amount);
		subs(amount);
	}
	
	public String readString() throws IOException {
		return readString(max_string_size);
	}
	
	/**
	 * Read a null-terminated string, up to the specified length limit.
	 * If the string is shorter than the length limit, the string ends on an even byte boundary.
	 */
	public String readString(int max_length) throws IOException {
		String str = "";
		
		int i=0;	
		while (i < max_length) {
			char c = (char)readByte();
			if (c != 0) {
				str+=c;
				++i;
			} else {
				++i; // we read the string terminator
				// A string and its terminator together take an even number of bytes: "ab" plus the
				// zero byte is 3, so one pad byte is skipped, while "abc" plus the zero byte is 4
				// and needs no pad; a string that reaches max_length without a terminator is not
				// padded.
				if ((i/2)*2 != i) {
					ignore(1);
				}
				break; // we are done
			}
		}

		return str;
	}

	public boolean atEnd() {
		if (bytesLeft < 2) return true; // fewer than two bytes left counts as the end
		else return false;
	}
	
	public void skip() throws IOException {
		// Consumes the remaining data plus any pad byte, leaving the stream at the start of the
		// next sibling chunk.
		ignore(bytesLeft);
		readPadByte();
	}
	
	
	/**
	 * Debug hook with an empty body, so the header messages are discarded.
	 */
	private static void DM(String text)
	{
	}
}
