import com.android.sugoku.sudokus;

/** A caller of the engine: creates a puzzle, or solves the one given as argument. */
public class Example
{
	public static void main(String[] args)
	{
		sudokus s = new sudokus();
		if (args.length == 0)
		{
			System.out.println("puzzle:    " + s.creer());
			System.out.println("solution:  " + s.getSolution());
			System.out.println("meme:      " + s.meme());
			System.out.println("identique: " + s.identique());
		}
		else
		{
			System.out.println("loaded:    " + s.setSudoku(args[0]));
			System.out.println("grid:      " + s);
			System.out.println("solved:    " + s.cherche());
			System.out.println("solution:  " + s.getSolution());
		}
	}
}
