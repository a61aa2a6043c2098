#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid shape (rect, circle or triangle) on a clear ground.
Usage: png.py OUT.png SIZE RRGGBB [rect|circle|triangle]"""
import struct, sys, zlib

def write(path, size, color, shape="rect"):
    r, g, b = (int(color[i:i + 2], 16) for i in (0, 2, 4))
    rows = []
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            c = (x + 0.5 - size / 2, y + 0.5 - size / 2)
            if shape == "circle":
                inside = c[0] ** 2 + c[1] ** 2 <= (size / 2 - 1) ** 2
            elif shape == "triangle":
                inside = x >= size / 5 and abs(y - size / 2) <= (x - size / 5) * 0.6
            else:
                inside = size / 8 <= x < size * 7 / 8 and size / 8 <= y < size * 7 / 8
            row += bytes((r, g, b, 255) if inside else (0, 0, 0, 0))
        rows.append(bytes(row))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    png = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
    png += chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b"")
    open(path, "wb").write(png)

if __name__ == "__main__":
    write(sys.argv[1], int(sys.argv[2]), sys.argv[3], sys.argv[4] if len(sys.argv) > 4 else "rect")
