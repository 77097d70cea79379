/*
 * JUnit tests that check the sudokus engine against a small independent solver. conflict, count
 * and assertSolves judge grids as 81-character strings, with '.' for an empty cell. The tests
 * cover loading, solving, creating puzzles, repeating a puzzle and the random helpers.
 */
package com.android.sugoku;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class sudokusTest
{
	/**
	 * Eighty-one dots, the text an empty grid is expected to print.
	 */
	static final String DOTS = new String(new char[81]).replace('\0', '.');

	static boolean conflict(char[] g, int i, char d)
	{
		for (int j = 0; j < 81; j++)
			if (j != i && g[j] == d && (j / 9 == i / 9 || j % 9 == i % 9 || (j / 27 == i / 27 && j % 9 / 3 == i % 9 / 3)))
				return true;
		return false;
	}

	/** Counts the solutions of g, stopping at two. */
	static int count(char[] g)
	{
		int i = new String(g).indexOf('.');
		if (i < 0) return 1;
		int n = 0;
		// Digits stop once two solutions are found, which is enough to tell a unique puzzle from
		// one that is not.
		for (char d = '1'; d <= '9' && n < 2; d++)
			if (!conflict(g, i, d))
			{
				g[i] = d;
				n += count(g);
				// Restoring the cell leaves the caller's array as it was.
				g[i] = '.';
			}
		return n;
	}

	/** A full valid grid that keeps every given of puzzle. */
	static void assertSolves(String puzzle, String grid)
	{
		assertEquals(81, grid.length());
		for (int i = 0; i < 81; i++)
		{
			assertTrue(grid.charAt(i) >= '1' && grid.charAt(i) <= '9' && !conflict(grid.toCharArray(), i, grid.charAt(i)));
			assertTrue(puzzle.charAt(i) == '.' || puzzle.charAt(i) == grid.charAt(i));
		}
	}

	@Test
	public void load()
	{
		sudokus s = new sudokus();
		assertTrue(s.setSudoku("53..7....6..195....98....6.8...6...34..8.3..17...2...6.6....28....419..5....8..79"));
		assertEquals("534678912672195348198342567859761423426853791713924856961537284287419635345286179", s.toString());
		// The expected "5" plus dots shows that other characters give empty cells, and that a
		// short input leaves the remaining cells empty.
		assertTrue(s.setSudoku("5x0/"));
		assertEquals("5" + DOTS.substring(1), s.toString());
		s.clear();
		assertEquals(DOTS, s.toString());
		assertFalse(s.setSudoku("11"));
		// Indexes 0 and 9 share column 0, so a repeated digit in a column must be rejected.
		assertFalse(s.setSudoku("5........5"));
	}

	@Test
	public void solve()
	{
		sudokus s = new sudokus();
		String p = ".381...6....4....94..58.....9....34..5....7.88.........7.31....1...2.45.2...74...";
		assertTrue(s.setSudoku(p));
		assertTrue(s.toString().contains("."));
		assertTrue(s.cherche());
		assertSolves(p, s.getSolution());
		assertEquals(DOTS, s.toString());
		assertTrue(s.setSudoku("53..7.9...2...53.81.8..25...597..423...85379.7.3.2485.9..53728.28.4..63.3.5.8...."));
		assertFalse(s.cherche());
	}

	@Test
	public void create()
	{
		sudokus s = new sudokus();
		String p = s.creer();
		assertEquals(p, s.getSudoku());
		assertSolves(p, s.getSolution());
		// A count of one means the created puzzle has a unique solution.
		assertEquals(1, count(p.toCharArray()));
	}

	@Test
	public void another()
	{
		sudokus s = new sudokus();
		s.creer();
		String sol = s.getSolution(), p = s.meme();
		assertEquals(sol, s.getSolution());
		assertSolves(p, sol);
		assertEquals(1, count(p.toCharArray()));
	}

	@Test
	public void same()
	{
		sudokus s = new sudokus();
		assertEquals(s.creer(), s.identique());
		assertEquals(s.meme(), s.identique());
	}

	@Test
	public void random()
	{
		byte[] t = sudokus.rnd(80);
		Arrays.sort(t);
		// After sorting, rnd(80) must read 0 to 80 exactly once each, so it returns a permutation.
		for (int i = 0; i <= 80; i++) assertEquals(i, t[i]);
		for (int i = 0; i < 100; i++)
		{
			int n = sudokus.randNb(3, 5);
			assertTrue(n >= 3 && n <= 5);
		}
	}
}
