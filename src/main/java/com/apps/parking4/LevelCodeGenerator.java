package com.apps.parking4;

import java.util.Random;

public class LevelCodeGenerator
{	
	/**
	 * Solution slots for the current level; slots a level doesn't set stay -1 after GenSolution.
	 */
	public final byte [] codes = new byte[4];
	/**
	 * Last ten levels left by Advance, oldest at index 0; -1 marks an empty slot.
	 */
	public final int [] recentLevels = new int[10];
	/**
	 * The current level, -1 until Advance or SetLevel runs; token is a random value in 0..99999
	 * redrawn on every level change.
	 */
	public int level = -1, token;
	
	public final Random r;
	
	public LevelCodeGenerator()
	{
		for (int i = 0; i < 10; i++)
			recentLevels[i] = -1;	
	
		r = new Random();
	}	
	
	
	// picks a random level in 18..79 that is neither the current one nor one of the last ten
	public void Advance()
	{	
		// Rejection loop: redraws until the candidate differs from level and from every entry in
		// recentLevels. The range 18..79 holds 62 values and at most 11 are excluded, so it always ends.
		int candidate;
		
		while (true)
		{ 
			candidate = 18+r.nextInt(62);			
			
			if (candidate != level)
			{
				boolean recent = false;

				for (int i = 0; i < 10; ++i)
				{
					if (recentLevels[i] == candidate)
					{
						recent = true;
						break;
					}
				}	

				if (!recent) 
				{
					break;
				}
			}
		}			

		// Shift the history left and append the outgoing level, so recentLevels holds the last ten
		// levels, oldest first. Before the first Advance, level is -1 and gets pushed like any other value.
		for (int j = 0; j < 9; ++j)	
			recentLevels[j] = recentLevels[j+1];					
		recentLevels[9] = level;
		
		level = candidate;			
		token = r.nextInt(100000);			
		GenSolution();		
	}
	

	/**
	 * Sets the level directly, without the 18..79 range or the history check, and leaves
	 * recentLevels untouched.
	 */
	public void SetLevel(int lv)
	{
		level = lv;
		token = r.nextInt(100000);
		GenSolution();		
	}
	
	
	/**
	 * Refills codes from scratch for the current level, so it must run after level changes. Levels
	 * outside 0..79 fall to the default, which fills all four slots.
	 */
	public void GenSolution()
	{							
		for (int i = 0; i < 4; i++)
			codes[i] = -1;


		switch (level)
		{				
		case 0: codes[0] = 0; break;

		case 1: codes[0] = (byte)(2*r.nextInt(2)+1); break;				

		case 2: codes[0] = (byte)(3*r.nextInt(2)+1); break;				

		case 3: codes[0] = 0; break;				
		case 4: codes[0] = (byte)(2*r.nextInt(2)+1); break;				
		case 5: codes[0] = (byte)(3*r.nextInt(2)+1); break;		
		case 6: codes[0] = 0; break;
		case 7: codes[0] = 7; break;
		case 8: codes[0] = 0; break;
		case 9: codes[0] = 0; break;
		case 10: codes[0] = 0; break;
		case 11: codes[0] = (byte)(3*r.nextInt(2)+1); break;												
		case 12: codes[0] = 0; break;


		case 13: codes[0] = (byte)r.nextInt(2); break;

		case 14: 
			codes[0] = (byte)r.nextInt(2); 
			codes[1] = (byte)(r.nextInt(2)+2); 								
			break;			


		case 15: 
			codes[0] = 3; 
			codes[1] = 6; 								
			break;			

		case 16: 
			codes[0] = 8; 
			codes[1] = 10; 								
			break;			

		case 17: 
			codes[0] = 0; 
			codes[1] = (byte)(r.nextInt(2)+1); 								
			break;			

		case 18: 
			codes[0] = (byte)(r.nextInt(3)+6); 
			codes[1] = (byte)(r.nextInt(3)+1); 								
			break;			

		case 19: 
			codes[0] = 0; 
			codes[1] = 1;								
			break;			

		case 20: 
			codes[0] = 0; 
			codes[1] = (byte)(r.nextInt(2)+4); 								
			break;			

		case 21: 
			codes[0] = 1; 
			codes[1] = 4; 								
			break;			

		case 22: 
			codes[0] = (byte)r.nextInt(2); 
			codes[1] = 2; 								
			break;			

		case 23: 
			codes[0] = 0; 
			codes[1] = 1; 								
			break;
			

		case 24: 
			codes[0] = 1; 
			codes[1] = (byte)(2*r.nextInt(2)+5); 								
			break;	

		case 25: 
			codes[0] = 0; 
			codes[1] = 1; 								
			break;			

		case 26: 
			if (r.nextBoolean())
			{
				codes[0] = 3;
				codes[1] = (byte)(r.nextInt(3)+6); 								
			}
			else
			{
				codes[0] = 8;
				codes[1] = (byte)(r.nextInt(3)+1); 								
			}			
			break;			

		case 27: 
			if (r.nextBoolean())
			{
				codes[0] = 1;
				codes[1] = (byte)(3*r.nextInt(2)+7); 								
			}
			else
			{
				codes[0] = 4;
				codes[1] = (byte)(3*r.nextInt(2)+7); 								
			}			
			break;			

		case 28: codes[0] = 0; codes[1] = 1; break;


		case 29: 
			codes[0] = (byte)r.nextInt(4);

			// Adding 1..6 modulo 7 makes each value differ from the one before it. Example:
			// codes[0]=3, draw 5 gives codes[1]=(3+6)%7=2.
			codes[1] = (byte)((codes[0] + r.nextInt(6) + 1)%7);						
			codes[2] = (byte)((codes[1] + r.nextInt(6) + 1)%7);													

			break;			

		case 30: 
			codes[0] = (byte)r.nextInt(8);

			// Adding 2..6 modulo 8 keeps each value at least two steps from the previous one, both
			// ways around the cycle of 8. Example: 7 then (7+2)%8=1.
			codes[1] = (byte)((codes[0] + r.nextInt(5) + 2)%8);						
			codes[2] = (byte)((codes[1] + r.nextInt(5) + 2)%8);														

			break;	


		case 31: 
			codes[0] = (byte)(3*r.nextInt(2)+1);

			// Offsets 2..10 modulo 12 keep consecutive values at least two apart cyclically.
			codes[1] = (byte)((codes[0] + r.nextInt(9) + 2)%12);						
			codes[2] = (byte)((codes[1] + r.nextInt(9) + 2)%12);														

			break;	


		case 32: 
			codes[0] = (byte)(3*r.nextInt(4)+1);

			codes[1] = (byte)((codes[0] + r.nextInt(9) + 2)%12);						
			codes[2] = (byte)((codes[1] + r.nextInt(9) + 2)%12);														
			break;	

		case 33: 
			codes[0] = (byte)(r.nextInt(3) + 2);
			codes[1] = (byte)(6 * r.nextInt(2) + 7);
			codes[2] = (byte)(r.nextInt(3) + 9);
			break;	

		case 34: 
			if (r.nextBoolean())
			{
				codes[0] = 0;
				codes[1] = 1; 
			}
			else
			{
				codes[0] = 1;
				codes[1] = 0; 
			}
			codes[2] = 2;
			break;	

		case 35: 
			codes[0] = (byte)r.nextInt(4);
			codes[1] = 11; 
			codes[2] = (byte)(r.nextInt(2) + 8);
			break;	

		case 36: 
			codes[0] = (byte)(1 + r.nextInt(3));
			codes[1] = (byte)(10 + 2 * r.nextInt(2));
			codes[2] = (byte)(r.nextInt(3) + 6);
			break;				

		case 37: 
			codes[0] = (byte)(1 + r.nextInt(2));
			codes[1] = (byte)(9 + 3 * r.nextInt(2));
			codes[2] = (byte)(r.nextInt(3) + 5);
			break;	


		case 38: 
			codes[0] = (byte)(1+r.nextInt(2));
			codes[1] = (byte)(4 + 3 * r.nextInt(2));

			// codes[2] lands in 0..15 and is never equal to codes[1] or codes[1]+1 modulo 16.
			codes[2] = (byte)((codes[1] + 2 + r.nextInt(13)) % 16);						
			break;

		case 39: 
			codes[0] = (byte)(1 + 4 * r.nextInt(2));
			if (r.nextBoolean())
			{
				codes[1] = 15; codes[2] = 12;
			}
			else
			{
				codes[1] = 19; codes[2] = 8;
			}
			break;								

		case 40: 
			if (r.nextBoolean())
			{
				codes[0] = 0; codes[1] = 3;
			}
			else
			{
				codes[0] = 3; codes[1] = 0;
			}
			break;	

		case 41: 
			codes[0] = (byte)r.nextInt(6);

			codes[1] = (byte)((codes[0] + r.nextInt(5) + 2)%8);						
			break;	

		case 42: 
			codes[0] = (byte)r.nextInt(8);

			// 4*(codes[0]/4) is the start of codes[0]'s group of four (0 or 4); adding 4..7 modulo 8
			// always puts codes[1] in the other group. Example: codes[0]=5 gives 0..3.
			codes[1] = (byte)((4 * ((codes[0]/4)) + r.nextInt(4) + 4)%8);						
			break;	
			
		case 43:
			codes[0] = (byte)r.nextInt(2);
			codes[1] = (byte)(13 + r.nextInt(2));
			break;
			
		case 44:
			if (r.nextBoolean())
			{
				codes[0] = (byte)r.nextInt(3);
				codes[1] = (byte)(7 + r.nextInt(3));
			}
			else
			{
				codes[0] = (byte)(7 + r.nextInt(3));
				codes[1] = (byte)r.nextInt(3);
			}
			break;
			
		case 45:
			codes[0] = (byte)(10 + r.nextInt(2));
			codes[1] = (byte)(5 + r.nextInt(3));		
			break;	
			
		case 46: 
			if (r.nextBoolean())
			{
				codes[0] = 0; codes[1] = 2;
			}
			else
			{
				codes[0] = 2; codes[1] = 0;
			}
			break;				

		case 47: 
			if (r.nextBoolean())
			{
				codes[0] = 0; codes[1] = 2;
			}
			else
			{
				codes[0] = 2; codes[1] = 0;
			}
			break;	

		case 48: 
			codes[0] = (byte)r.nextInt(4);
			// Offset 1..3 modulo 4 makes codes[1] any value in 0..3 except codes[0].
			codes[1] = (byte)((codes[0] + 1 + r.nextInt(3))%4);
			break;	
			
		case 49:
			if (r.nextBoolean())
			{
				codes[0] = 0;
				codes[1] = 3;
			}
			else
			{
				codes[0] = 1;
				codes[1] = 2;
			}
			break;
			
		case 50:
			codes[0] = (byte)(r.nextInt(5) + 2);	
			codes[1] =  (byte)((codes[0] + r.nextInt(5) + 2)%8);
			break;
			
		case 51:
			codes[0] = (byte)r.nextInt(2);
			codes[1] = (byte)(2 + codes[0]);						
			break;			
			
		case 52:
			codes[0] = (byte)r.nextInt(2);
			codes[1] = (byte)(2 + r.nextInt(2));						
			break;		
			
		case 53:
			codes[0] = (byte)r.nextInt(6);
			// Offset 2..4 modulo 6 keeps codes[1] at least two steps from codes[0] on a cycle of 6.
			codes[1] = (byte)((codes[0]+2 + r.nextInt(3))%6);					
			break;		
			
		case 54:
			codes[0] = 0;
			codes[1] = 1;						
			break;		
			
			
		case 55:
			codes[0] = (byte)r.nextInt(8);
			codes[1] = (byte)((codes[0]+2 + r.nextInt(5))%8);					
			break;	
			
		case 56:
			codes[0] = 0;
			codes[1] = 1;						
			break;		
			
		case 57:
			codes[0] = 0;
			codes[1] = (byte)(1 + r.nextInt(2));					
			break;			

		case 58:
			codes[0] = 0;
			codes[1] = 1;					
			break;
			
		case 59:
			if (r.nextBoolean())
			{
				codes[0] = 0;
				codes[1] = 1;	
			}
			else
			{
				codes[0] = 1;
				codes[1] = 0; 					
			}
			break;
		case 60:
			codes[0] = (byte)(1+r.nextInt(3));	
			codes[1] = (byte)((codes[0] + 1 + r.nextInt(3))%4);
			break;				

		case 61:
			codes[0] = (byte)(4+3*r.nextInt(2)+r.nextInt(2));	
			codes[1] =  (byte)(10 + r.nextInt(2));
			break;		
			
		case 62:
			codes[0] = (byte)r.nextInt(3);	
			codes[1] = (byte)((codes[0]+1+r.nextInt(3))%4);
			break;			
			
			
		case 63:
			codes[0] = (byte)r.nextInt(5);	
			codes[1] = (byte)((codes[0]+2+r.nextInt(5))%8);
			break;					
			
			
		case 64:
			codes[0] = (byte)r.nextInt(8);	
			codes[1] = (byte)((codes[0]+2+r.nextInt(5))%8);
			break;		
			
		case 65:
			codes[0] = 0;	
			codes[1] = 1;
			break;					
			
			
		case 66:
			// nextInt(1) always returns 0, so codes[0] is always 0 here.
			codes[0] = (byte)r.nextInt(1);	
			codes[1] = (byte)(2+r.nextInt(4));
			break;	


		case 67:
			codes[0] = (byte)r.nextInt(4);	
			// Modulo 5 with offset 1..4 gives codes[1] in 0..4, never equal to codes[0].
			codes[1] = (byte)((codes[0]+1+r.nextInt(4))%5);
			break;					

		case 68:
			codes[0] = (byte)r.nextInt(4);	
			codes[1] = (byte)((codes[0]+1+r.nextInt(3))%4);
			break;					

		case 69:
			codes[0] = (byte)r.nextInt(4);	
			codes[1] = (byte)((codes[0]+1+r.nextInt(3))%4);
			break;
			
		case 70:
			if (r.nextBoolean())
			{
				codes[0] = (byte)(2+r.nextInt(2));	
				codes[1] = (byte)(4+r.nextInt(3));	
			}
			else
			{
				codes[0] = (byte)(4+r.nextInt(3));	
				codes[1] = (byte)(2+r.nextInt(2));						
			}
			break;
			
		case 71:
			codes[0] = (byte)r.nextInt(10);	
			codes[1] = (byte)(10+r.nextInt(2));
			break;	
			
			
		case 72:
			codes[0] = (byte)r.nextInt(2);	
			// The two values always form the pair 0 and 1, in random order.
			codes[1] = (byte)(1 - codes[0]);
			break;
			
		case 73:
			codes[0] = (byte)r.nextInt(8);
			codes[1] = (byte)((codes[0]+2+r.nextInt(5))%8);
			break;
		
		case 74:
			codes[0] = (byte)r.nextInt(6);	
			codes[1] = (byte)((codes[0]+2+r.nextInt(3))%6);
			break;		
		
		case 75:
			codes[0] = (byte)r.nextInt(12);	
			codes[1] = (byte)((codes[0]+2+r.nextInt(9))%12);
			break;	
			
		case 76:
			codes[0] = (byte)r.nextInt(8);	
			codes[1] = (byte)((codes[0]+2+r.nextInt(5))%8);
			break;
	
		case 77:
			codes[0] = (byte)r.nextInt(4);	
			codes[1] = (byte)((codes[0]+1+r.nextInt(3))%4);
			break;
			
				

		// triples
				
		case 78:
			codes[0] = (byte)r.nextInt(17);	
			// Offsets 2..15 modulo 17 keep each value at least two steps from the one before it,
			// both ways around the cycle of 17.
			codes[1] = (byte)((codes[0]+2+r.nextInt(14))%17);				
			codes[2] = (byte)((codes[1]+2+r.nextInt(14))%17);			
			
			
			break;	

		case 79:
			codes[0] = (byte)r.nextInt(24);	
			codes[1] = (byte)((codes[0]+2+r.nextInt(21))%24);				
			codes[2] = (byte)((codes[1]+2+r.nextInt(21))%24);						
			
								
			break;
			
			
			
			default:				
				codes[0] = 0;
				codes[1] = 1;
				codes[2] = 2;
				codes[3] = 3;						
		}    		
	}			
}
