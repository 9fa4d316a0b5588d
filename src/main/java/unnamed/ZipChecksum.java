package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Computes a CRC32 over the zip central directory bytes only, located through the End Of Central
 * Directory record.
 */
final class ZipChecksum {

	private static final int MIN_EOCD_SIZE = 22; // the size of the EOCD record, without the comment
	private static final int EOCD_SIGNATURE = 0x06054b50;
	private static final int BUFFER_SIZE = 16384;

	static long crc32Of(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");

		try {
			EndOfCentralDir ecodRecord = findEndOfCentralDir(raf);
			return computeCentralDirCrc(raf, ecodRecord);
		} finally {
			raf.close();
		}
	}

	static EndOfCentralDir findEndOfCentralDir(RandomAccessFile raf) throws IOException, ZipException {
		// Last offset where the 22-byte record could start; a 100-byte file starts scanning at 78.
		long scanOffset = raf.length() - MIN_EOCD_SIZE;

		if (scanOffset < 0) {
			throw new ZipException("File too short to be a zip file: " + raf.length());
		}

		// The comment length field is two bytes and must be at the
		// end of the file, with up to 65535 bytes optionally prior to it, and
		// no more possible junk after it.
		long stopOffset = scanOffset - 65536;
		if (stopOffset < 0) {
			stopOffset = 0;
		}
		// readInt is big-endian and zip fields are little-endian, so the signature is swapped once
		// here instead of swapping every read.
		final int endSig = Integer.reverseBytes(EOCD_SIGNATURE);

		for (;;) {
			raf.seek(scanOffset);
			if (raf.readInt() == endSig) {
				break;
			}

			// Steps back one byte at a time, including stopOffset itself.
			if (--scanOffset < stopOffset) {
				throw new ZipException("End Of Central Directory signature not found");
			}
		}

		// Read the End Of Central Directory; the signature was already read above.
		// skip disk number
		raf.skipBytes(2);
		// skip disk with central dir
		raf.skipBytes(2);
		// number of central dir records on this disk
		raf.skipBytes(2);
		// ignore total number of central dir records
		raf.skipBytes(2);

		// Size and offset are unsigned 32-bit values; the 0xFFFFFFFFL mask keeps values above 2
		// GiB positive.
		EndOfCentralDir record = new EndOfCentralDir();
		// size of central dir
		record.size = (Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL);
		// offset to central dir
		record.offset = (Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL);

		return record;
	}

	static long computeCentralDirCrc(RandomAccessFile raf, EndOfCentralDir record) throws IOException {
		CRC32 crc32 = new CRC32();
		long bytesLeft = record.size;
		raf.seek(record.offset);
		int readCount = (int) Math.min(BUFFER_SIZE, bytesLeft);
		byte[] buffer = new byte[BUFFER_SIZE];
		// Stops at end of file or once record.size bytes are hashed; a size of 0 reads nothing and
		// returns 0.
		while ((readCount = raf.read(buffer, 0, readCount)) != -1) {
			crc32.update(buffer, 0, readCount);
			bytesLeft -= readCount;

			if (bytesLeft == 0) {
				break;
			}

			readCount = (int) Math.min(BUFFER_SIZE, bytesLeft);
		}

		return crc32.getValue();
	}

	static class EndOfCentralDir {

		long offset;
		long size;
	}
}
