00    1842  LDA #42  ; P := 42 (Zahl 2); in M[40+i] steht i
01    2820  STA #20
02    1220  LDA (20)  ; A := Zahl bei P
03    3523  OR 23  ; setzt die Flags
04    5811  JZE #11  ; schon gestrichen
05    2821  STA #21
06    3020  ADD 20  ; M := P + A (erstes Vielfaches)
07    2822  STA #22
08    1124  LDA 24  ; Ende - M
09    3122  SUB 22
0a    5a11  JLE #11  ; M hinter dem Ende: nächste Zahl
0b    1800  LDA #00  ; Vielfaches streichen: M[M] := 0
0c    2122  STA 22
0d    1122  LDA 22  ; M := M + A
0e    3021  ADD 21
0f    2822  STA #22
10    4808  JMP #08
11    1120  LDA 20  ; P := P + 1
12    3800  INC
13    2820  STA #20
14    3125  SUB 25  ; bis zur Zahl 5 (Wurzel aus 31)
15    5902  JNZ #02
16    4816  JMP #16  ; Ende: in 42..5f stehen nur noch Primzahlen
20    0000  ; P
21    0000  ; A
22    0000  ; M
23    0000  ; Null
24    0060  ; Ende (Zahl 32)
25    0046  ; Grenze (Zahl 6)
42    0002  ; Zahlen 2..31
43    0003
44    0004
45    0005
46    0006
47    0007
48    0008
49    0009
4a    000a
4b    000b
4c    000c
4d    000d
4e    000e
4f    000f
50    0010
51    0011
52    0012
53    0013
54    0014
55    0015
56    0016
57    0017
58    0018
59    0019
5a    001a
5b    001b
5c    001c
5d    001d
5e    001e
5f    001f
