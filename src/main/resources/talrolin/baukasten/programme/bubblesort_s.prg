00    1000  NOP  ; Bubble Sort: sortiert M[30..35] aufsteigend
01    1805  LDA #05  ; K := Anzahl - 1 (Durchgänge)
02    2825  STA #25
03    1830  LDA #30  ; P := 30 (Anfang der Daten)
04    2820  STA #20
05    1125  LDA 25  ; J := K (Vergleiche in diesem Durchgang)
06    2824  STA #24
07    1220  LDA (20)  ; A := M[P]
08    2822  STA #22
09    1120  LDA 20  ; Q := P + 1
0a    3800  INC
0b    2821  STA #21
0c    1221  LDA (21)  ; B := M[Q]
0d    2823  STA #23
0e    1122  LDA 22  ; A - B
0f    3123  SUB 23
10    5a15  JLE #15  ; A <= B: nicht tauschen
11    1123  LDA 23  ; M[P] := B
12    2120  STA 20
13    1122  LDA 22  ; M[Q] := A
14    2121  STA 21
15    1121  LDA 21  ; P := Q
16    2820  STA #20
17    1124  LDA 24  ; J := J - 1
18    3900  DEC
19    2824  STA #24
1a    5907  JNZ #07  ; nächstes Paar
1b    1125  LDA 25  ; K := K - 1
1c    3900  DEC
1d    2825  STA #25
1e    5903  JNZ #03  ; nächster Durchgang
1f    481f  JMP #1f  ; Ende: Sprung auf sich selbst
20    0000  ; P
21    0000  ; Q
22    0000  ; A
23    0000  ; B
24    0000  ; J
25    0000  ; K
30    0005  ; Daten
31    0003
32    0008
33    0001
34    0009
35    0002
