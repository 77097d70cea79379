/*
 * Solves and generates 9x9 sudoku grids by constraint propagation with undo. Placing a digit
 * removes it from its row, column and box, and any cell left with one candidate is placed in turn.
 * Each removal or placement first pushes a snapshot on a shared stack, so pop(k) rolls the grid
 * back to an earlier stack size. Backtracking in random order fills a grid, and cells are then
 * blanked while no second solution exists.
 */
package com.android.sugoku;

	public class sudokus {
		/**
		 * Row 0 is a fresh cell's table: p[0] counts candidates and p[d]==d while digit d remains.
		 * Row d is a cell fixed to d.
		 */
		static final byte [][]zero={
				{9,1,2,3,4,5,6,7,8,9},
				{1,1,0,0,0,0,0,0,0,0},
				{1,0,2,0,0,0,0,0,0,0},
				{1,0,0,3,0,0,0,0,0,0},
				{1,0,0,0,4,0,0,0,0,0},
				{1,0,0,0,0,5,0,0,0,0},
				{1,0,0,0,0,0,6,0,0,0},
				{1,0,0,0,0,0,0,7,0,0},
				{1,0,0,0,0,0,0,0,8,0},
				{1,0,0,0,0,0,0,0,0,9}};


	public sudokus()
	{
		cases=new Cases[9][9];
		for(byte l=0;l<9;l++)
			for(byte c=0;c<9;c++)
				cases[l][c]=new Cases();
		// Linking is a second pass because init reads neighbouring cells, which must all exist by
		// then.
		for(byte l=0;l<9;l++)
			for(byte c=0;c<9;c++)
				cases[l][c].init(l,c);
	}

	public class Cases
	{

		byte[] p;
		boolean place;
		int l,c;
		/**
		 * Unplaced row and column neighbours; set unlinks a placed cell, so walks along these skip
		 * it.
		 */
		Cases rt,lt,up,dn;
		/**
		 * The four box cells outside this cell's row and column; the row and column walks cover
		 * the rest of the box.
		 */
		Cases[] cx;

		Cases()
		{
		}

		void clear()
		{
			place=false;
			System.arraycopy(zero[0],0,p, 0 ,10);
		}

		void init(int l,int c)
		{
			place=false;
			cx=new Cases[4];
			p=new byte[10];
			System.arraycopy(zero[0],0,p, 0 ,10);
			this.l=l;
			this.c=c;
			rt=(c<=7) ? cases[l][c+1] : null;
			lt=(c>0) ? cases[l][c-1] : null;
			dn=(l<=7) ? cases[l+1][c] : null;
			up=(l>0) ? cases[l-1][c] : null;
			// For cell (4,4) the box starts at (3,3) and cx gets (3,3),(3,5),(5,3),(5,5).
			int	l0=(l/3)*3, c0=(c/3)*3, i=0;
			for(int nl=l0; nl<l0+3; nl++)
				for(int nc=c0; nc<c0+3; nc++)
					if (nl!=l && nc!=c)
						cx[i++]=cases[nl][nc];
		}

		Cases(Cases i)
		{
			l=i.l;
			c=i.c;
			place=i.place;
			p=new byte[10];
			System.arraycopy(i.p,0,p, 0 ,10);
		}

		public String toString()
		{
			return (p[0]>1) ? "." : ""+get();
		}

		byte get()
		{
			byte i=1;
			while(i<=9 && p[i]==0) i++;
			return (i<=9) ? p[i] : 0;
		}

		boolean ote(byte a)
		{
			// Already placed or a already gone: nothing to remove, no conflict.
			if (place || p[a]!=a)
				return true;
			// a is the last candidate, so removing it would leave the cell empty.
			if (p[0]<2)
				return false;
			pile.push(new Cases(this));
			p[a]=0;
			// For candidates {3,7}, removing 3 drops p[0] to 1 and the cell is placed with 7,
			// which can cascade.
			if (--p[0]==1)
				return set(get());
			return true;
		}

		boolean otelt(byte a)
		{
			if (!ote(a)) return false;
			if (lt!=null && !lt.otelt(a)) return false;
			return true;
		}

		boolean otert(byte a)
		{
			if (!ote(a)) return false;
			if (rt!=null && !rt.otert(a)) return false;
			return true;
		}

		boolean oteup(byte a)
		{
			if (!ote(a)) return false;
			if (up!=null && !up.oteup(a)) return false;
			return true;
		}

		boolean otedn(byte a)
		{
			if (!ote(a)) return false;
			if (dn!=null && !dn.otedn(a)) return false;
			return true;
		}

		boolean otetout(byte a)
		{
			// The walks start at the neighbours, so this cell is not touched; the final check
			// catches a cascade that removed a from it.
			if (lt!=null && !lt.otelt(a)) return false;
			if (rt!=null && !rt.otert(a)) return false;
			if (up!=null && !up.oteup(a)) return false;
			if (dn!=null && !dn.otedn(a)) return false;
			for(byte i=0;i<4;i++)
				if (!cx[i].place && cx[i].p[a]==a && !cx[i].ote(a)) return false;
			return (p[a]==a);
		}

		boolean set(byte a)
		{
			// On failure the stack may hold snapshots from a partial cascade; callers roll back
			// with pop to their saved size.
			if (place || p[a]!=a || !otetout(a)) return false;
			place=true;
			// The snapshot holds place true and the old candidates, which tells pop to unplace and
			// relink the cell.
			pile.push(new Cases(this));
			System.arraycopy(zero[a],0,p, 0 ,10);
			// The cell keeps its own pointers, so pop can splice it back when undoing in reverse
			// order.
			if (rt!=null) rt.lt=lt;
			if (lt!=null) lt.rt=rt;
			if (up!=null) up.dn=dn;
			if (dn!=null) dn.up=up;
			return true;
		}
	}

	public class Piles
	{
		private int size;
		private Piles next;
		private Cases sauve;

		public Piles(int i)
		{
			size=0;
			next=null;
			sauve=null;
		}

		private Piles()
		{
		}

		public void push(Cases a)
		{
			size++;
			Piles p=new Piles();
			p.sauve=a;
			p.next=this.next;
			this.next=p;
		}

		public Cases pop()
		{
			--size;
			Cases a=next.sauve;
			this.next=this.next.next;
			return a;
		}
	}

	/**
	 * Undoes changes newest first until the stack holds i entries.
	 */
	private void pop(int i)
	{
		while(pile.size>i)
		{
			Cases a=pile.pop();
			System.arraycopy(a.p,0,cases[a.l][a.c].p, 0 ,10);
			if (a.place)
			{
				Cases c=cases[a.l][a.c];
				c.place=false;
				if (c.rt!=null) c.rt.lt=c;
				if (c.lt!=null) c.lt.rt=c;
				if (c.up!=null) c.up.dn=c;
				if (c.dn!=null) c.dn.up=c;
			}
		}
	}

	public void clear()
	{
		pop(0);
		for(byte l=0;l<9;l++)
			for(byte c=0;c<9;c++)
				cases[l][c].clear();
	}

	public String toString()
	{
		String a="";
		for(byte l=0;l<9;l++)
			for(byte c=0;c<9;c++)
				a+=cases[l][c].toString();
		return a;
	}

	public boolean setSudoku(String s)
	{
		boolean b=true;
		clear();
		// Reads row-major, one char per cell; chars outside '1'..'9' leave a blank. A conflicting
		// given makes the result false without stopping.
		byte i=0,j=(byte)s.length();
		for(byte l=0;l<9;l++)
			for(byte c=0;c<9;c++)
				if (i<j)
				{
					byte a=(byte)(s.charAt(i++)-'0');
					// A given that propagation already placed fits.
					if (a>0 && a<=9 && !(cases[l][c].place && cases[l][c].p[a]==a) && !cases[l][c].set(a)) b=false;
				}
				else return b;
		return b;
	}

	public String getSolution()
	{
		return solution;
	}

	public String getSudoku()
	{
		return sudoku;
	}

	public Cases[][] cases;
	private Piles pile=new Piles(0);
	private byte[] hasl,hasc,has;
	private byte[] hasard;
	private boolean deja;
	private String solution="",sudoku="";

	public boolean cherche()
	{
		hasl=rnd(8);hasc=rnd(8);has=rnd(8);
		for(byte h=0;h<9;h++) has[h]++;
		boolean b=backtrack(0,0,0);
		solution=toString();
		// The full rollback also undoes the givens set by setSudoku, so solution is read first.
		pop(0);
		return b;
	}

	private boolean backtrack(int l,int c,int h)
	{
		if (l>8) return true;
		while(cases[hasl[l]][hasc[c]].place)
		{
			if (++c>8)
			{
				c=0;
				if (++l>8) return true;
			}
		}
		do
		{
			if (cases[hasl[l]][hasc[c]].p[has[h]]!=0)
			{
				// Saved stack size lets a failed digit be rolled back.
				int k=pile.size;
				if (cases[hasl[l]][hasc[c]].set(has[h]))
				{
					if (c<8 && backtrack(l,c+1,0)) return true;
					if (c==8 && backtrack(l+1,0,0)) return true;
				}
				pop(k);
				return (h<8) ? backtrack(l,c,h+1) : false;
			}
		}
		while(++h<=8);
		return false;
	}

	public String creer()
	{
		clear();
		cherche();
		return meme();
	}

	public String meme()
	{
		hasard=rnd(80);
		return identique();
	}

	public String identique()
	{
		// Needs solution from cherche and hasard from meme. Each step blanks cell hasard[h] of the
		// current puzzle, index l*9+c, so 40 is the centre.
		String sol=solution;
		String res=sol;
		for(byte h=0;h<81;h++)
		{
			String now="";
			for(byte h2=0;h2<81;h2++)
				now+=(h2==hasard[h]) ? "." : res.charAt(h2);
			setSudoku(now);
			// If propagation alone rebuilds the solution the blank stays; otherwise a second
			// solution restores the cell.
			if (!sol.equals(toString()) && cherche2())
				now=res;
			res=now;
			pop(0);
		}
		return (sudoku=res);
	}

	private boolean cherche2()
	{
		hasl=rnd(8);hasc=rnd(8);has=rnd(8);
		for(byte h=0;h<9;h++) has[h]++;
		deja=false;
		return backtrack2(0,0,0);
	}

	// succeeds only once a second complete solution is reached
	private boolean backtrack2(int l,int c,int h)
	{
		if (l>8)
		{
			if (deja) return true;
			deja=true;
			return false;
		}
		while(cases[hasl[l]][hasc[c]].place)
		{
			if (++c>8)
			{
				c=0;
				if (++l>8)
				{
					if (deja) return true;
					deja=true;
					return false;
				}
			}
		}
		do
		{
			if (cases[hasl[l]][hasc[c]].p[has[h]]!=0)
			{
				int k=pile.size;
				if (cases[hasl[l]][hasc[c]].set(has[h]))
				{
					if (c<8 && backtrack2(l,c+1,0)) return true;
					if (c==8 && backtrack2(l+1,0,0)) return true;
				}
				pop(k);
				return (h<8) ? backtrack2(l,c,h+1) : false;
			}
		}
		while(++h<=8);
		return false;
	}
	
	public static byte[] rnd(int n)
	{
		// Returns 0..n shuffled: a draw equal to an earlier entry is dropped and i is decremented
		// to redraw that slot.
		byte [] tab=new byte[n+1];
		for(byte i=0;i<=n;i++)
		{
			byte a=(byte)randNb(0,n);
			for(byte j=0;j<i;j++)
			{
				if(a==tab[j])
				{
					a=-1;
					i--;
					break;
				}
			}
			if(a!=-1) tab[i]=a;			
		}
		return tab;
	}

	public static int randNb( int min , int max )
	{
		return (int)(Math.random()*(max+1-min))+min; 
	// returns a random integer between min and max
	}
}
