00    1000  NOP
01    1140  LDA 40  ; Akku := 000c
02    3041  ADD 41  ; + 5 = 0011
03    3141  SUB 41  ; - 5 = 000c
04    3241  MUL 41  ; * 5 = 003c
05    3341  DIV 41  ; / 5 = 000c
06    3443  AND 43  ; 000c UND 00f4 = 0004
07    3543  OR 43  ; 0004 ODER 00f4 = 00f4
08    3741  XOR 41  ; 00f4 XOR 0005 = 00f1
09    3600  NOT  ; ff0e
0a    3600  NOT  ; 00f1
0b    3800  INC  ; 00f2
0c    3900  DEC  ; 00f1
0d    3c02  SHL #02  ; 03c4
0e    3d03  SHR #03  ; 0078
0f    2142  STA 42  ; M[M[42]] = M[44] := 0078
10    1807  LDA #07  ; Akku := 0007
11    2845  STA #45  ; M[45] := 0007
12    1242  LDA (42)  ; Akku := M[M[42]] = M[44] = 0078
13    6146  IN 46  ; M[46] := Wert vom Eingabegerät
14    7145  OUT 45  ; M[45] an das Ausgabegerät
15    4817  JMP #17
16    1000  NOP  ; wird übersprungen
17    4147  JMP 47  ; Sprung an die Adresse in M[47] (19)
18    1000  NOP  ; wird übersprungen
19    3144  SUB 44  ; 0078 - 0078 = 0
1a    591d  JNZ #1d  ; kein Sprung
1b    581d  JZE #1d  ; Sprung
1c    1000  NOP  ; wird übersprungen
1d    5a1f  JLE #1f  ; 0 <= 0: Sprung
1e    1000  NOP  ; wird übersprungen
1f    3900  DEC  ; Akku := -1
20    5147  JZE 47  ; kein Sprung
21    5248  JNZ 48  ; Sprung an die Adresse in M[48] (23)
22    1000  NOP  ; wird übersprungen
23    5349  JLE 49  ; Sprung an die Adresse in M[49] (25)
24    1000  NOP  ; wird übersprungen
25    4825  JMP #25  ; Ende: Sprung auf sich selbst
40    000c  ; Daten
41    0005
42    0044  ; Zeiger auf 44
43    00f4
47    0019  ; Sprungziele
48    0023
49    0025
